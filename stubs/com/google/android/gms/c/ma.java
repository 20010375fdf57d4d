// Stand-in for Volley's Request, as Play services bundles it (obfuscated as c.ma): the method, the
// URL and the error listener, with the parse and deliver steps a subclass writes.
package com.google.android.gms.c;

public abstract class ma {
    protected final int method;
    protected final String url;
    protected final oc.a errorListener;

    public ma(int method, String url, oc.a errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Delivers a parsed result. */
    protected abstract void a(Object response);

    /** Parses a network response. */
    protected abstract oc<?> a(jy response);
}
