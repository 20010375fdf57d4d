// Stand-in for Play services' CameraUpdateFactory (obfuscated as maps.b).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b {
    public static CameraUpdate a(LatLng target, float zoom) { return new CameraUpdate(target, zoom); }

    public static CameraUpdate a(LatLng target) { return new CameraUpdate(target, null); }
}
