/*
 * Feeds a list of history entries into a list view, one row per entry with a title, a subtitle and
 * a delete button. The constructor stores the list it is given without copying it, so a delete
 * removes the entry from the database, then from that same list (which the caller also holds), and
 * then redraws the rows.
 */
package fake.gps.prolocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import fake.gps.prolocation.R;
import fake.gps.prolocation.analytics.AnalyticsEvent;
import fake.gps.prolocation.base.HistoryDatabase;
import fake.gps.prolocation.core.AdHelper;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private List<HistoryDatabase.HistoryItem> items;

    public HistoryAdapter(Context context, List<HistoryDatabase.HistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the entries' own ids rather than their positions in the list.
        return items.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final HistoryDatabase.HistoryItem item = (HistoryDatabase.HistoryItem) getItem(i);
        // Only a fresh row inflates the layout and looks up its three views; a recycled row reuses
        // the holder stored in its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.history, viewGroup, false);

            ViewHolder holder = new ViewHolder();
            holder.title = view.findViewById(R.id.first);
            holder.subtitle = view.findViewById(R.id.second);
            holder.deleteButton = view.findViewById(R.id.delete);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSubtitle());
        // The listener is replaced on every bind, so a recycled row's button deletes the entry the
        // row now shows, not the one it was first made for.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database row goes first, then the entry in memory; notifyDataSetChanged
                // makes the list redraw with the shorter count.
                HistoryDatabase.getInstance(view.getContext()).delete(item);
                items.remove(item);
                notifyDataSetChanged();
                AdHelper.trackEvent(AnalyticsEvent.HISTORY_DELETE_BUTTON_CLICKED);
            }
        });
        return view;
    }

    private static class ViewHolder {
        TextView title;
        TextView subtitle;
        ImageButton deleteButton;
    }
}
