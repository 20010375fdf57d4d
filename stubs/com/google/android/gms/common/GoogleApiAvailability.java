// Plain stand-in for Play services' GoogleApiAvailability: always available (0).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() { return INSTANCE; }

    /**
     * Always 0, success, without checking the device, unlike the library.
     */
    public int isGooglePlayServicesAvailable(Context context) { return 0; }
}
