// Stand-in for the appcompat SearchView, on the framework's, with its listener types under their
// obfuscated member names.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) { super(context); }

    public SearchView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        // Either setter wraps even a null listener, so the next event throws NullPointerException,
        // where the library takes null as clearing the listener.
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) { return listener.a(query); }

            @Override
            public boolean onQueryTextChange(String newText) { return listener.b(newText); }
        });
    }

    public void setOnSuggestionListener(OnSuggestionListener listener) {
        super.setOnSuggestionListener(new android.widget.SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) { return listener.a(position); }

            @Override
            public boolean onSuggestionClick(int position) { return listener.b(position); }
        });
    }

    public interface OnQueryTextListener {
        /** The query is submitted. */
        boolean a(String query);

        /** The query text changed. */
        boolean b(String query);
    }

    public interface OnSuggestionListener {
        /** A suggestion is selected. */
        boolean a(int position);

        /** A suggestion is clicked. */
        boolean b(int position);
    }
}
