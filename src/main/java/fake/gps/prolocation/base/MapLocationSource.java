/*
 * Delivers the current location to the map's location listener on a repeating main-thread loop.
 * activate starts the loop and deactivate stops it. One shared instance serves the app, and each
 * tick reads Configuration afresh, so a new location or interval takes effect at the next tick.
 */
package fake.gps.prolocation.base;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.d;

import fake.gps.prolocation.core.MockLocations;

/**
 * The map's location source: while active, it reports Configuration.location every
 * Configuration.updateInterval ms.
 */
public class MapLocationSource implements d, Runnable {
    private static final MapLocationSource instance = new MapLocationSource();
    /**
     * Main looper, so the listener is always called on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private d.a listener;

    public static MapLocationSource getInstance() {
        return instance;
    }

    @Override
    public void activate(d.a listener) {
        this.listener = listener;
        // Dropping any queued run first prevents two loops from running when activate is called
        // twice.
        handler.removeCallbacks(this);
        // The first location is delivered at once rather than one interval later.
        run();
    }

    @Override
    public void deactivate() {
        // Clearing the listener also stops a run that is already executing from posting itself
        // again.
        handler.removeCallbacks(this);
        listener = null;
    }

    @Override
    public void run() {
        // A null listener ends the loop, because nothing is posted again.
        if (listener != null) {
            listener.onLocationChanged(MockLocations.toLocation(Configuration.location));
            handler.postDelayed(this, Configuration.updateInterval);
        }
    }
}
