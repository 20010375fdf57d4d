// Stand-in for Play services' Marker: the options it was added with and whether its info window
// shows.
package com.google.android.gms.maps.model;

public final class Marker {
    public final g options;
    public boolean infoWindowShown;

    public Marker(g options) { this.options = options; }

    /** The position. */
    public LatLng a() { return options.position; }

    /** Shows the info window. */
    public void b() { infoWindowShown = true; }
}
