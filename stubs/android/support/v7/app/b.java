// Stand-in for the appcompat ActionBarDrawerToggle (obfuscated as android.support.v7.app.b): the
// toolbar's navigation button opens and closes the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Toolbar;

public class b implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openDescription;
    private final int closeDescription;

    public b(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openDescription, int closeDescription) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
    }

    /** Syncs the navigation button with the drawer. */
    public void a() {
        // Sets a fixed framework icon, unlike the library's toggle, which draws an arrow that
        // turns as the drawer slides.
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationContentDescription(drawer.g(Gravity.START) ? closeDescription : openDescription);
        toolbar.setNavigationOnClickListener(v -> drawer.setDrawerOpen(!drawer.g(Gravity.START)));
    }

    @Override
    public void onDrawerStateChanged(boolean open) { a(); }
}
