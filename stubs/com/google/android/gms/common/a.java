// Stand-in for Play services' ConnectionResult (obfuscated as common.a): an error code.
package com.google.android.gms.common;

public class a {
    public final int errorCode;

    public a(int errorCode) { this.errorCode = errorCode; }
}
