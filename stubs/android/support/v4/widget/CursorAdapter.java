// Stand-in for the support library's CursorAdapter, on the framework's.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public abstract class CursorAdapter extends android.widget.CursorAdapter {
    public CursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    /** Replaces the cursor and closes the old one. */
    public void a(Cursor cursor) { changeCursor(cursor); }
}
