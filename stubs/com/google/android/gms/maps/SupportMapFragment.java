// Plain stand-in for Play services' SupportMapFragment: shows a placeholder view and calls back
// with one GoogleMap stand-in (maps.c).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.b.m;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends m {
    /**
     * a hands this map over inside the call, even before any view exists; the library calls back
     * later, once the map is ready.
     */
    private final c map = new c();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setText("Map");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(0xFFC8E6C9);
        return placeholder;
    }

    /** Hands the map to the callback. */
    public void a(OnMapReadyCallback callback) { callback.a(map); }

    public interface OnMapReadyCallback {
        void a(c map);
    }
}
