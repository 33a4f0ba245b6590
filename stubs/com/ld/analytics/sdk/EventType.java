// Stand-in for the analytics SDK's event type (the real SDK is outside code, not available here).
package com.ld.analytics.sdk;

/** Kind of event a property filter is for; only TRACK counts as a track event. */
public enum EventType {
    TRACK,
    PROFILE;

    public boolean isTrack() {
        return this == TRACK;
    }
}
