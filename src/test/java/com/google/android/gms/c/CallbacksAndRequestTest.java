/*
 * Robolectric tests that pin two behaviours. First, wp must fail with one fixed message until a
 * receiver is attached, and then forward each call to it. Second, y must decode a response body
 * using the charset named in its Content-Type header.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import com.google.android.gms.common.api.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CallbacksAndRequestTest {

    @Test
    public void wpForwardsCallbacksToItsHelperAndFailsWithoutOne() {
        a<?> api = new a<>("location");
        // 7 is expected back unchanged as the last argument of the failure callback.
        wp callbacks = new wp(api, 7);
        String message = "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.";
        // All three calls are expected to throw the same NullPointerException message before
        // anything is attached.
        assertEquals(message, assertThrows(NullPointerException.class, () -> callbacks.a(new Bundle())).getMessage());
        assertEquals(message, assertThrows(NullPointerException.class, () -> callbacks.a(3)).getMessage());
        assertEquals(message, assertThrows(NullPointerException.class,
                () -> callbacks.a(new com.google.android.gms.common.a(8))).getMessage());

        List<Object> calls = new ArrayList<>();
        // The anonymous receiver logs each call into calls, so order and arguments can be compared
        // at once.
        callbacks.a(new wq() {
            @Override
            public void a(com.google.android.gms.common.a result, a<?> failedApi, int clientId) {
                calls.add(List.of(result, failedApi, clientId));
            }

            @Override
            public void a(Bundle connectionHint) {
                calls.add(connectionHint);
            }

            @Override
            public void a(int cause) {
                calls.add(cause);
            }
        });
        Bundle hint = new Bundle();
        com.google.android.gms.common.a failure = new com.google.android.gms.common.a(8);
        callbacks.a(hint);
        callbacks.a(3);
        callbacks.a(failure);
        // The expected order matches the call order. The failure call also carries the api passed
        // to the constructor and the number 7.
        assertEquals(List.of(hint, 3, List.of(failure, api, 7)), calls);
    }

    /**
     * Runs the body through the request's two steps and returns the first string handed to the
     * delivery callback.
     */
    private static String parse(byte[] body, Map<String, String> headers) {
        List<String> delivered = new ArrayList<>();
        y request = new y(0, "http://localhost/", delivered::add, null);
        // The cast to Object chooses the delivering overload; without it, delivered would stay
        // empty and get(0) would throw.
        request.a((Object) request.a(new jy(body, headers)).result);
        return delivered.get(0);
    }

    @Test
    public void yDecodesTheBodyWithTheContentTypeCharset() {
        // The text contains non-ASCII characters, so a wrong charset changes the decoded string.
        byte[] utf8 = "Straße – Köln".getBytes(StandardCharsets.UTF_8);
        assertEquals("Straße – Köln", parse(utf8, Map.of("Content-Type", "text/plain; charset=UTF-8")));
        // With no Content-Type, ISO-8859-1 is expected, so each multi-byte UTF-8 character becomes
        // several characters.
        assertEquals(new String(utf8, StandardCharsets.ISO_8859_1), parse(utf8, Map.of()));
        // An unknown charset name is expected to fall back to the platform default that new
        // String(bytes) uses.
        assertEquals(new String(utf8), parse(utf8, Map.of("Content-Type", "text/plain; charset=x-unknown")));
    }
}
