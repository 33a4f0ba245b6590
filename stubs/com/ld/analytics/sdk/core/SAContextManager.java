// Stand-in for the analytics SDK's SAContextManager (the real SDK is outside code, not available here).
package com.ld.analytics.sdk.core;

import android.content.Context;

/** Carries the app context and the SDK's internal config to the plug-ins. */
public class SAContextManager {
    private final Context context;
    private final InternalConfigOptions internalConfigs = new InternalConfigOptions();

    public SAContextManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public InternalConfigOptions getInternalConfigs() {
        return internalConfigs;
    }
}
