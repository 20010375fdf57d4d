// Stand-in for Play services' AdSize (obfuscated as ads.d_2); g is the standard banner.
package com.google.android.gms.ads;

public final class d_2 {
    public static final d_2 g = new d_2(50);
    final int height;

    private d_2(int height) { this.height = height; }
}
