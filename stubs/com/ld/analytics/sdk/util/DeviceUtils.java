// Stand-in for the analytics SDK's DeviceUtils (the real SDK is outside code, not available here).
package com.ld.analytics.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the device values SAPresetPropertyPlugin asks for. Values the device does not give
 * (no permission, no such hardware, not a multi-instance emulator) come back as "" (or "0").
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Build.DISPLAY when it names HarmonyOS, otherwise "" (no system-property probing). */
    public static String getHarmonyOSVersion() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("harmony") ? display : "";
    }

    /** imei1, imei2 and meid; each "" when unreadable (no READ_PHONE_STATE, or refused by the system). */
    public static Map<String, String> getImeiAndMeid(Context context) {
        Map<String, String> map = getImei(context);
        map.put("meid", readPhoneValue(context, true, 0));
        return map;
    }

    /** imei1 and imei2; each "" when unreadable (no READ_PHONE_STATE, or refused by the system). */
    public static Map<String, String> getImei(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("imei1", readPhoneValue(context, false, 0));
        map.put("imei2", readPhoneValue(context, false, 1));
        return map;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readPhoneValue(Context context, boolean meid, int slot) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String value = tm == null ? null : (meid ? tm.getMeid(slot) : tm.getImei(slot));
            return value == null ? "" : value;
        } catch (RuntimeException e) { // SecurityException on Android 10+ for ordinary apps
            return "";
        }
    }

    /** The wlan0 hardware address as aa:bb:..., or "" when the interface or its address is not visible. */
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The Android id serves as the device id. */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    /** The package's versionName, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    // Multi-instance (emulator multi-opener) values: this stand-in does not detect a multi-opener,
    // so it reports what a plain device has: no MAC, version, open id, and zero instances.

    public static String getMnqMacId(Context context) {
        return "";
    }

    public static String getMnqVersion(Context context) {
        return "";
    }

    public static String getMnqOpenId(Context context) {
        return "";
    }

    public static String getMnqMultiNum(Context context) {
        return "0";
    }

    public static String getMnqMultiIndex(Context context) {
        return "0";
    }
}
