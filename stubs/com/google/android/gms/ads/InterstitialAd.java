// Plain stand-in for Play services' InterstitialAd: loaded after loadAd; show() logs and reports it
// closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    /**
     * Marks loaded at once and never calls the listener's load callback, unlike the library.
     */
    public void loadAd(AdRequest request) { loaded = true; }

    /** Whether an ad is loaded. */
    public boolean a() { return loaded; }

    public void show() {
        loaded = false;
        Log.i("Ads", "Interstitial shown [" + adUnitId + "]");
        if (listener != null) {
            listener.c();
        }
    }
}
