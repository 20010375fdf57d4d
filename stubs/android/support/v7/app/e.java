// Stand-in for the appcompat AppCompatActivity (obfuscated as android.support.v7.app.e), on the
// framework's Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.b.FragmentManager;
import android.widget.Toolbar;

public class e extends Activity {
    public FragmentManager e() { return new FragmentManager(getFragmentManager()); }

    /** Sets the toolbar as the action bar. */
    public void a(Toolbar toolbar) { setActionBar(toolbar); }
}
