/*
 * Runtime state of the SDK: the logged-in user, the second channel the server named at login
 * (extra), and the configuration the server sent on init.
 */
package com.lanrenia.sdk.market.manager;

import android.os.Build;

import com.chuanqu.common.data.IUserInfo;

import org.json.JSONObject;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * Empty until login, so reports and role info made before it carry no user.
     */
    private IUserInfo userInfo = new IUserInfo("", "", "");
    private String extra = "0";
    private JSONObject config = new JSONObject();

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public IUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public JSONObject getConfig() {
        return config;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * A flag of the server's configuration; false when absent.
     */
    public boolean getBoolean(String key) {
        return config.optBoolean(key);
    }

    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.contains("vbox")
                || Build.PRODUCT.startsWith("sdk");
    }
}
