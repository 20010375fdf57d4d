// Stand-in for Play services' LocationSource (obfuscated as maps.d).
package com.google.android.gms.maps;

import android.location.Location;

public interface d {
    void activate(a listener);

    void deactivate();

    interface a {
        void onLocationChanged(Location location);
    }
}
