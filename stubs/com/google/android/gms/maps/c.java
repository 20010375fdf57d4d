// Plain stand-in for Play services' GoogleMap (obfuscated as maps.c); no map is drawn. It keeps the
// style, camera, markers, flags, location source and listeners it was given, so that a test or a
// try can play the user's taps through the listeners.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.e;
import com.google.android.gms.maps.model.g;

import java.util.ArrayList;
import java.util.List;

public class c {
    public final UiSettings uiSettings = new UiSettings();
    public final List<Marker> markers = new ArrayList<>();
    public e style;
    public boolean buildingsEnabled;
    public boolean myLocationEnabled;
    public com.google.android.gms.maps.d locationSource;
    public Location myLocation;
    private final com.google.android.gms.maps.d.a myLocationListener = location -> myLocation = location;
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    public OnMapClickListener mapClickListener;
    public a cameraIdleListener;
    public c.d markerClickListener;
    public b infoWindowClickListener;

    /**
     * Always returns true without parsing the JSON; the library returns false when the style
     * cannot be parsed.
     */
    public boolean a(e style) { this.style = style; return true; }

    public UiSettings c() { return uiSettings; }

    public void a(boolean enabled) { buildingsEnabled = enabled; }

    /** Turns the my-location layer on or off; the location source is active only while it is on. */
    public void b(boolean enabled) {
        // No permission check here, unlike the library, which throws SecurityException when
        // location permission is missing.
        if (locationSource != null && enabled != myLocationEnabled) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    /** Replaces the location source. */
    public void a(com.google.android.gms.maps.d source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            source.activate(myLocationListener);
        }
    }

    public void a(CameraUpdate update) {
        // Moves at once and calls no camera-idle listener, which the library calls after the move.
        camera = new CameraPosition(update.target, update.zoom != null ? update.zoom : camera.zoom);
    }

    public CameraPosition a() { return camera; }

    /** Clears the markers. */
    public void b() { markers.clear(); }

    public Marker a(g options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void a(OnMapClickListener listener) { mapClickListener = listener; }

    public void a(a listener) { cameraIdleListener = listener; }

    public void a(c.d listener) { markerClickListener = listener; }

    public void a(b listener) { infoWindowClickListener = listener; }

    public static class UiSettings {
        public boolean zoomControlsEnabled = true;
        public boolean myLocationButtonEnabled = true;

        public void a(boolean enabled) { zoomControlsEnabled = enabled; }

        public void b(boolean enabled) { myLocationButtonEnabled = enabled; }
    }

    /** A tap on the map. */
    public interface OnMapClickListener {
        void a(LatLng latLng);
    }

    /** The camera came to rest. */
    public interface a {
        void a();
    }

    /** A tap on a marker. */
    public interface d {
        boolean a(Marker marker);
    }

    /** A tap on a marker's info window. */
    public interface b {
        void a(Marker marker);
    }
}
