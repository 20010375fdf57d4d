// Stand-in for Play services' CameraPosition: the target and the zoom (b_3).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraPosition {
    public final LatLng target;
    public final float b_3;

    CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.b_3 = zoom;
    }
}
