// Stand-in for the analytics SDK's SAConfigOptions (the real SDK is outside code, not available here).
package com.ld.analytics.sdk;

/** Only the device-id switch that SAPresetPropertyPlugin reads; off by default. */
public class SAConfigOptions {
    private boolean disableDeviceId;

    public boolean isDisableDeviceId() {
        return disableDeviceId;
    }

    /** The host app's switch. */
    public void setDisableDeviceId(boolean disableDeviceId) {
        this.disableDeviceId = disableDeviceId;
    }
}
