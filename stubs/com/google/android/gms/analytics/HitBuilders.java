// Stand-in for Play services' HitBuilders: an event hit as a map of category and action.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder(String category, String action) {
            // Plain keys here; the library uses &ec and &ea, and sets &t to event.
            hit.put("category", category);
            hit.put("action", action);
        }

        public Map<String, String> build() { return hit; }
    }
}
