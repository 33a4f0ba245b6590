// Stand-in for the analytics SDK's SAPropertiesFetcher (the real SDK is outside code, not available here).
package com.ld.analytics.sdk.plugin.property.beans;

import org.json.JSONObject;

/** Holds the event's properties; plug-ins change that object in place. */
public class SAPropertiesFetcher {
    private final JSONObject properties;

    public SAPropertiesFetcher(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
