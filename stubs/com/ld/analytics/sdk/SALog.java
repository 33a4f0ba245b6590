// Stand-in for the analytics SDK's SALog (the real SDK is outside code, not available here).
package com.ld.analytics.sdk;

public final class SALog {
    private SALog() {
    }

    public static void printStackTrace(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
