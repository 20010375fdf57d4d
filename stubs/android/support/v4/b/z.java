// Stand-in for the support library's ListFragment (obfuscated as android.support.v4.b.z): a
// fragment whose view holds a ListView with the id android.R.id.list.
package android.support.v4.b;

import android.widget.ListAdapter;
import android.widget.ListView;

public class z extends m {
    private ListAdapter adapter;

    public void a(ListAdapter adapter) {
        this.adapter = adapter;
        // Throws NullPointerException before the fragment's view exists. The library's
        // ListFragment keeps the adapter and applies it once the list is made.
        a().setAdapter(adapter);
    }

    public ListView a() { return (ListView) getView().findViewById(android.R.id.list); }

    public ListAdapter Y() { return adapter; }
}
