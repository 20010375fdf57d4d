// Stand-in for Play services' AdSize; g is the standard banner.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize g = new AdSize(50);
    final int height;

    private AdSize(int height) { this.height = height; }
}
