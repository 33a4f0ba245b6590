// Stand-in for the analytics SDK's LdApiManager (the real SDK is outside code, not available here).
package com.ld.analytics.sdk;

/** Holds only what SAPresetPropertyPlugin reads; nothing sets these, so they keep their empty defaults. */
public final class LdApiManager {
    private static final LdApiManager INSTANCE = new LdApiManager();

    private String channelId = "";
    private String sunChannelId = "";
    private String userId = "";
    private int currentMultiCount = 0;

    private LdApiManager() {
    }

    public static LdApiManager getInstance() {
        return INSTANCE;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSunChannelId() {
        return sunChannelId;
    }

    public String getUserId() {
        return userId;
    }

    public int getCurrentMultiCount() {
        return currentMultiCount;
    }
}
