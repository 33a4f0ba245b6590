package com.lanrenia.sdk.market.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * A random id made on first use and kept in prefs, so it stays the same for this install.
     */
    public static String getDeviceId(Context context) {
        String deviceId = PrefsUtils.getString(context, "MIX_SDK_DEVICE_ID", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            PrefsUtils.putString(context, "MIX_SDK_DEVICE_ID", deviceId);
        }
        return deviceId;
    }
}
