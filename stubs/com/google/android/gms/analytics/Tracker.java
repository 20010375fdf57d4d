// Plain stand-in for Play services' analytics Tracker: logs each hit it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) { this.trackingId = trackingId; }

    /** Turns exception reporting on or off. */
    public void a(boolean enabled) {}

    public void send(Map<String, String> hit) {
        // Logs only and sends nothing, unlike the library, which dispatches the hit.
        Log.i("Tracker", trackingId + " " + hit.get("category") + " | " + hit.get("action"));
    }
}
