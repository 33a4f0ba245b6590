// Stand-in for the analytics SDK's SAPropertyFilter (the real SDK is outside code, not available here).
package com.ld.analytics.sdk.plugin.property.beans;

import com.ld.analytics.sdk.EventType;

/** Describes the event a plug-in is asked about; only its type is used. */
public class SAPropertyFilter {
    private final EventType type;

    public SAPropertyFilter(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
