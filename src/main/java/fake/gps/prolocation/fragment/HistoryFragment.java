/*
 * Lists the stored history locations and, when one is tapped, broadcasts its coordinates as a
 * LatLng in an intent, then records an analytics event. The view setup override captures the
 * context, builds a HistoryAdapter from HistoryDatabase's items and registers this fragment as the
 * item click listener. The click handler therefore needs that setup to have run first, both for
 * its context and for the item it reads back by position through Y().
 */
package fake.gps.prolocation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.b.z;
import android.support.v4.c.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;

import fake.gps.prolocation.R;
import fake.gps.prolocation.adapter.HistoryAdapter;
import fake.gps.prolocation.analytics.AnalyticsEvent;
import fake.gps.prolocation.base.HistoryDatabase;
import fake.gps.prolocation.core.AdHelper;

/**
 * Shows the history of earlier selected locations
 */
public class HistoryFragment extends z implements AdapterView.OnItemClickListener {

    /**
     * Taken from the view during setup and null before that; the click handler uses it to send the
     * broadcast.
     */
    private Context context;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        context = view.getContext();
        a(new HistoryAdapter(
                context, HistoryDatabase.getInstance(context).getItems()));
        a().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // send the selected location to the map
        HistoryDatabase.HistoryItem item = (HistoryDatabase.HistoryItem) Y().getItem(position);
        // The action string and extra key must match the receiving side; MapFragment reads the
        // same extra key from its argument Bundle to show the marker animated.
        Intent intent = new Intent("action_history_item_clicked");
        intent.putExtra("extra_history_item_latlng",
                new LatLng(item.getLatitude(), item.getLongitude()));
        // use local broadcasts as IPC
        j.a(context).a(intent);
        // track in analytics
        AdHelper.trackEvent(AnalyticsEvent.HISTORY_ITEM_CLICKED);
    }
}
