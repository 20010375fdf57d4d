// Stand-in for the support library's MenuItemCompat.
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat {
    /** Collapses the item's action view. */
    public static boolean c(MenuItem item) { return item.collapseActionView(); }
}
