// Stand-in for Play services' AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad is loaded. */
    public void a() {}

    /** The ad is closed. */
    public void c() {}
}
