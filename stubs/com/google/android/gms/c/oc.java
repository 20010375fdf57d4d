// Stand-in for Volley's Response (obfuscated as c.oc): a result with its cache entry, and the
// listener types.
package com.google.android.gms.c;

public final class oc<T> {
    public final T result;
    public final vt.Entry cacheEntry;

    private oc(T result, vt.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
    }

    public static <T> oc<T> a(T result, vt.Entry cacheEntry) { return new oc<>(result, cacheEntry); }

    /** Receives a result. */
    public interface b<T> {
        void a(T response);
    }

    /** Receives an error. */
    public interface a {
        void a(Exception error);
    }
}
