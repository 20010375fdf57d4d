// Stand-in for Volley's HttpHeaderParser (obfuscated as c.vt): the charset a Content-Type header
// names, and a cache entry made from a response.
package com.google.android.gms.c;

import java.util.Map;

public final class vt {
    /** The charset of the Content-Type header, ISO-8859-1 when it names none. */
    public static String a(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String parameter : contentType.split(";")) {
                String[] pair = parameter.trim().split("=", 2);
                // Also checks the first part and ignores case; the library's parseCharset starts
                // at the second part and matches case exactly.
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "ISO-8859-1";
    }

    /** A cache entry holding the response's body and headers. */
    public static Entry a(jy response) { return new Entry(response.b, response.c); }

    public static final class Entry {
        public final byte[] data;
        public final Map<String, String> headers;

        Entry(byte[] data, Map<String, String> headers) {
            this.data = data;
            this.headers = headers;
        }
    }
}
