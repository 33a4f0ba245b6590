// Stand-in for the analytics SDK's InternalConfigOptions (the real SDK is outside code, not available here).
package com.ld.analytics.sdk.core;

import com.ld.analytics.sdk.SAConfigOptions;

/** Only the two fields SAPresetPropertyPlugin reads. */
public class InternalConfigOptions {
    public boolean isTrackDeviceId;
    public SAConfigOptions saConfigOptions = new SAConfigOptions();
}
