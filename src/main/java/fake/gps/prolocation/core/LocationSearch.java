/*
 * Wires a menu item's SearchView to address lookups and turns a picked suggestion into a LatLng
 * for a callback. Text changes schedule a single pending lookup message, and the background
 * handler runs the geocoder on it. Matches are posted back to the view as a new cursor for the
 * suggestion adapter. Picking a row reads its latitude and longitude columns, calls the listener,
 * and then calls MenuItemCompat.c on the item.
 */
package fake.gps.prolocation.core;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.google.android.gms.maps.model.LatLng;

import fake.gps.prolocation.adapter.SearchSuggestionAdapter;
import fake.gps.prolocation.base.AddressCursor;
import fake.gps.prolocation.base.ExternalLinks;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Connects a SearchView to the geocoder. Lookups run on one shared handler thread, and results are
 * posted back to the view's thread.
 */
public class LocationSearch {
    /**
     * Static, so every instance shares it; it is started once and never stopped by this class.
     */
    private static HandlerThread handlerThread;
    private final Handler handler;
    private final Geocoder geocoder;
    private final SearchView searchView;
    private final LocationCallback listener;
    private final SearchSuggestionAdapter suggestionAdapter;

    private LocationSearch(Context context, MenuItem searchItem, LocationCallback listener) {
        // Starts with an empty AddressCursor so the suggestion adapter has a cursor before any
        // lookup returns.
        suggestionAdapter = new SearchSuggestionAdapter(context, new AddressCursor());
        geocoder = new Geocoder(context, Locale.getDefault());
        // Geocoder lookups block on network I/O, so they run on this background looper instead of
        // the UI thread.
        // One looper serves every search view, so a menu made again starts no further thread.
        if (handlerThread == null) {
            handlerThread = new HandlerThread(ExternalLinks.getThreadName());
            handlerThread.start();
        }
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is the query string put there by the text listeners.
                searchAddress((String) msg.obj);
            }
        };
        searchView = setupSearchView(searchItem);
        this.listener = listener;
    }

    private SearchView setupSearchView(final MenuItem searchItem) {
        SearchView sv = (SearchView) searchItem.getActionView();
        sv.setSuggestionsAdapter(suggestionAdapter);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean a(String query) {
                // Drops any waiting lookup and queues this query at once; holding the handler's
                // lock keeps the remove and the send together.
                synchronized (handler) {
                    handler.removeMessages(100);
                    handler.sendMessage(handler.obtainMessage(100, query));
                }
                return true;
            }

            @Override
            public boolean b(String query) {
                synchronized (handler) {
                    handler.removeMessages(100);
                    // Each change waits 750 ms, and a further change in that window removes the
                    // pending message, so only a pause in typing starts a lookup. Example: keys at
                    // 0, 300 and 600 ms give one lookup, for the last text, at 1350 ms.
                    handler.sendMessageDelayed(handler.obtainMessage(100, query), 750);
                }
                return true;
            }
        });
        sv.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean a(int position) {
                return true;
            }

            @Override
            public boolean b(int position) {
                Cursor cursor = suggestionAdapter.getCursor();
                // A position past the cursor's end skips the callback but still reaches
                // MenuItemCompat.c below.
                if (cursor.moveToPosition(position)) {
                    double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
                    double lon = cursor.getDouble(cursor.getColumnIndex("longitude"));
                    if (LocationSearch.this.listener != null) {
                        LocationSearch.this.listener.onLocationSelected(new LatLng(lat, lon));
                    }
                }
                MenuItemCompat.c(searchItem);
                return true;
            }
        });
        return sv;
    }

    public static void attach(Context context, MenuItem menuItem, LocationCallback listener) {
        // The instance is not stored; it stays reachable through the listeners it sets on the
        // search view.
        new LocationSearch(context, menuItem, listener);
    }

    public interface LocationCallback {
        void onLocationSelected(LatLng address);
    }

    private void searchAddress(final String address) {
        if (Geocoder.isPresent()) {
            try {
                // Asks for at most 20 matches; a null or empty result leaves the previous
                // suggestions in place.
                final List<Address> addresses = geocoder.getFromLocationName(address, 20);
                if (addresses != null && !addresses.isEmpty()) {
                    // The new cursor is applied through post so the adapter changes on the view's
                    // thread.
                    searchView.post(new Runnable() {
                        @Override
                        public void run() {
                            suggestionAdapter.a(new AddressCursor(addresses));
                        }
                    });
                }
            } catch (IOException e) {
                //ignore
            }
        }
    }
}
