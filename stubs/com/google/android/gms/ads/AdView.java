// Plain stand-in for Play services' AdView: a placeholder banner that reports itself loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) { this(context, null); }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setAdSize(AdSize size) { setMinHeight(size.height); }

    public void setAdUnitId(String adUnitId) { setContentDescription(adUnitId); }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        // Calls back at once inside loadAd; the library fetches the ad and reports later.
        if (listener != null) {
            listener.a();
        }
    }

    /** Destroys the banner. */
    public void c() { listener = null; }
}
