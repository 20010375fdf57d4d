// Plain stand-in for Play services' GoogleAnalytics.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {
    /**
     * A new instance on every call, where the library returns one shared instance.
     */
    public static GoogleAnalytics getInstance(Context context) { return new GoogleAnalytics(); }

    public void enableAutoActivityReports(Application application) {}

    /** Sets the dispatch period in seconds. */
    public void a(int seconds) {}

    public Tracker newTracker(String trackingId) { return new Tracker(trackingId); }
}
