// Stand-in for Play services' GoogleApiClient (obfuscated as common.api.c): its callback types.
package com.google.android.gms.common.api;

import android.os.Bundle;

public abstract class c {
    /** Connection callbacks. */
    public interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    /** Connection failure callback. */
    public interface OnConnectionFailedListener {
        void a(com.google.android.gms.common.a result);
    }
}
