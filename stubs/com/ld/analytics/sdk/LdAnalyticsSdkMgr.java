// Stand-in for the analytics SDK's LdAnalyticsSdkMgr (the real SDK is outside code, not available here).
package com.ld.analytics.sdk;

/** Holds only what SAPresetPropertyPlugin reads: no app version is set, so getAppVersion() is null. */
public final class LdAnalyticsSdkMgr {
    private static final LdAnalyticsSdkMgr INSTANCE = new LdAnalyticsSdkMgr();

    private String appVersion;

    private LdAnalyticsSdkMgr() {
    }

    public static LdAnalyticsSdkMgr getInstance() {
        return INSTANCE;
    }

    /** The app version set on the manager, or null when none was set (the plug-in then reads the package). */
    public String getAppVersion() {
        return appVersion;
    }
}
