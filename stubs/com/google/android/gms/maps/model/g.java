// Stand-in for Play services' MarkerOptions (obfuscated as maps.model.g).
package com.google.android.gms.maps.model;

public final class g {
    public LatLng position;
    public String title;
    public String snippet;

    public g a(LatLng position) { this.position = position; return this; }

    public g a(String title) { this.title = title; return this; }

    public g b(String snippet) { this.snippet = snippet; return this; }
}
