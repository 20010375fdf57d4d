/*
 * Turns a LatLng into a GPS-provider Location whose accuracy, altitude, bearing and satellites
 * extra are set once at class load; each call overwrites and returns the same shared object, so an
 * earlier result changes with the next call.
 */
package fake.gps.prolocation.core;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.maps.model.LatLng;

public class MockLocations {
    private static final Location mockLocation = new Location(LocationManager.GPS_PROVIDER);
    static {
        mockLocation.setAccuracy(2f);
        mockLocation.setAltitude(55.0);
        mockLocation.setBearing(1f);
        Bundle extra = new Bundle();
        extra.putInt("satellites", 7);
        mockLocation.setExtras(extra);
    }

    public static Location toLocation(LatLng latLng) {
        mockLocation.setLatitude(latLng.a);
        mockLocation.setLongitude(latLng.b);
        mockLocation.setTime(System.currentTimeMillis());
        // setElapsedRealtimeNanos exists only from API 17, so older systems get the wall-clock
        // time alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }
        return mockLocation;
    }
}
