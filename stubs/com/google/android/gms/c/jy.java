// Stand-in for Volley's NetworkResponse (obfuscated as c.jy): the body bytes (b) and the headers (c).
package com.google.android.gms.c;

import java.util.Map;

public class jy {
    public final byte[] b;
    public final Map<String, String> c;

    public jy(byte[] body, Map<String, String> headers) {
        this.b = body;
        this.c = headers;
    }
}
