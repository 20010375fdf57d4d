// Stand-in for Play services' MapStyleOptions (obfuscated as maps.model.e): the style JSON.
package com.google.android.gms.maps.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class e {
    public final String json;

    private e(String json) { this.json = json; }

    /** Reads a raw style resource; throws Resources.NotFoundException when it is missing. */
    public static e a(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            return new e(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
