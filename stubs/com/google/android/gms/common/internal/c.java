// Stand-in for Play services' Preconditions (obfuscated as common.internal.c).
package com.google.android.gms.common.internal;

public final class c {
    /** Returns the reference; throws NullPointerException with the message when it is null. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
