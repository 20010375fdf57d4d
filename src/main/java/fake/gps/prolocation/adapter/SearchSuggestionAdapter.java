/*
 * Shows search suggestions from a cursor as two-line rows, taking the text from the columns
 * first_line and second_line. newView inflates a row, and bindView fills it each time a cursor row
 * is shown.
 */
package fake.gps.prolocation.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fake.gps.prolocation.R;

public class SearchSuggestionAdapter extends CursorAdapter {
    public SearchSuggestionAdapter(Context context, Cursor cursor) {
        // With false, the adapter neither requeries nor watches the cursor, so new data arrives
        // only when another cursor is swapped in.
        super(context, cursor, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.first)).setText(cursor.getString(
                cursor.getColumnIndex("first_line")));
        ((TextView) view.findViewById(R.id.second)).setText(cursor.getString(
                cursor.getColumnIndex("second_line")));
    }
}
