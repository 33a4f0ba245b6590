// Stand-in for the analytics SDK's JSONUtils (the real SDK is outside code, not available here).
package com.ld.analytics.sdk.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
    private JSONUtils() {
    }

    /** Copies every key of source into dest; a key dest already has keeps dest's value (the event's own value wins). */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException {
        if (source == null || dest == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!dest.has(key)) {
                dest.put(key, source.get(key));
            }
        }
    }
}
