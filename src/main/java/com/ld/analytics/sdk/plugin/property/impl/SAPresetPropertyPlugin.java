/*
 * Builds a JSON object of device, app, channel and multi-opener ("mnq") properties and merges it
 * into event properties when events are tracked. getPreset gathers the values, and
 * getPresetProperties caches the first result in presetProperty. On every call getPresetProperties
 * refreshes user_id and mnq_current_multi_count on that cache and returns a copy. properties is
 * the plugin entry point: it combines that copy with the fetcher's properties. Two flags read in
 * the constructor decide whether device_id, mac and android_id are collected.
 */
package com.ld.analytics.sdk.plugin.property.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ld.analytics.sdk.LdAnalyticsSdkMgr;
import com.ld.analytics.sdk.LdApiManager;
import com.ld.analytics.sdk.SALog;
import com.ld.analytics.sdk.core.SAContextManager;
import com.ld.analytics.sdk.plugin.property.SAPropertyPlugin;
import com.ld.analytics.sdk.plugin.property.beans.SAPropertiesFetcher;
import com.ld.analytics.sdk.plugin.property.beans.SAPropertyFilter;
import com.ld.analytics.sdk.util.DeviceUtils;
import com.ld.analytics.sdk.util.JSONUtils;
import com.ld.analytics.sdk.util.NetworkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预置属性的内容
 */
public final class SAPresetPropertyPlugin extends SAPropertyPlugin {
    private final Context mContext;


    /**
     * Holds the isTrackDeviceId config as given; device_id is written only while this is false.
     */
    private final boolean mDisableTrackDeviceId;
    /**
     * Copied from isDisableDeviceId(); when true, mac and android_id are left out.
     */
    private final boolean mDisableAndroidId;

    /**
     * Filled on the first getPresetProperties call and reused after that, so getPreset's device
     * lookups run only once.
     */
    private JSONObject presetProperty;

    public SAPresetPropertyPlugin(SAContextManager contextManager) {
        mContext = contextManager.getContext();

        mDisableTrackDeviceId = contextManager.getInternalConfigs().isTrackDeviceId;
        mDisableAndroidId = contextManager.getInternalConfigs().saConfigOptions.isDisableDeviceId();
    }

    /**
     * Collects the fixed properties; a JSONException stops collection there, and the keys written
     * so far are still returned.
     */
    private JSONObject getPreset() {

        JSONObject properties = new JSONObject();
        try {
            // "HarmonyOS" is reported whenever a non-empty Harmony version string is found;
            // otherwise "Android".
            properties.put("system", !TextUtils.isEmpty(DeviceUtils.getHarmonyOSVersion()) ? "HarmonyOS" : "Android");
            // Reads a stored OAID; an empty string is written when none was saved.
            String oaId = mContext.getSharedPreferences("SpUtil", Context.MODE_PRIVATE).getString("oaid", "");
            properties.put("oaid", oaId);
            Map<String, String> map = DeviceUtils.getImeiAndMeid(mContext);
            String imei1 = map.get("imei1");
            String imei2 = map.get("imei2");
            if (imei1 != null && !imei1.isEmpty()) {
                // For example, imei1 "A" and imei2 "B" give "A,B"; with imei2 empty the value is
                // just "A".
                String imei = imei1 + ((imei2 == null || imei2.equals("")) ? "" : ("," + imei2));
                properties.put("imei", imei);
            } else if (imei2 != null && !imei2.isEmpty()) {
                // Reached only when imei1 is null or empty, so the value here is imei2 alone.
                String imei = imei2 + ((imei1 == null || imei1.equals("")) ? "" : ("," + imei1));
                properties.put("imei", imei);
            }

            if (!mDisableAndroidId) {
                properties.put("mac", DeviceUtils.getMac(mContext));
                properties.put("android_id", DeviceUtils.getAndroidId(mContext));
            }
            properties.put("ua", System.getProperty("http.agent"));
            if (!mDisableTrackDeviceId) {
                properties.put("device_id", DeviceUtils.getDeviceId(mContext));
            }

            // Prefers a version set on the SDK manager and falls back to the installed package's
            // version only when that is null.
            String versionName = LdAnalyticsSdkMgr.getInstance().getAppVersion() != null ? LdAnalyticsSdkMgr.getInstance().getAppVersion() : DeviceUtils.getAppVersion(mContext);

            properties.put("app_version", versionName);
            properties.put("sdk_version", "1");
            properties.put("system_version", DeviceUtils.getOsVersion());
            properties.put("model_brand", DeviceUtils.getBrand() + "_" + DeviceUtils.getModel());
            //经纬度
            Map locationMap = NetworkUtils.getLocation(mContext);
            if (locationMap != null) {
                // Longitude comes first, so a map holding longitude 120.1 and latitude 30.2 gives
                // "120.1,30.2".
                String latlng = locationMap.get("longitude") + "," + locationMap.get("latitude");
                properties.put("ing_lat", latlng);
            }
            //渠道id
            properties.put("channel_id", LdApiManager.getInstance().getChannelId());
            properties.put("sub_channel_id", LdApiManager.getInstance().getSunChannelId());
            properties.put("path", "");

            String mnq_mac = DeviceUtils.getMnqMacId(mContext);  //多开器mac地址
            String mnq_version = DeviceUtils.getMnqVersion(mContext); //多开器版本号
            properties.put("mnq_mac", mnq_mac);
            properties.put("openid", DeviceUtils.getMnqOpenId(mContext));
            properties.put("mnq_multi_num", DeviceUtils.getMnqMultiNum(mContext));
            properties.put("mnq_multi_index", DeviceUtils.getMnqMultiIndex(mContext));
            properties.put("mnq_version", mnq_version);
            // While device_id is tracked and a multi-opener version other than "0" is reported but
            // no multi-opener MAC is, device_id is replaced by imei1, or by the MAC if imei1 is empty.
            if (!mDisableTrackDeviceId && !TextUtils.isEmpty(mnq_version) && !mnq_version.equals("0") && TextUtils.isEmpty(mnq_mac)) {
                Map imei_maps = DeviceUtils.getImei(mContext);
                properties.put("device_id", !TextUtils.isEmpty((CharSequence) imei_maps.get("imei1")) ? imei_maps.get("imei1") : DeviceUtils.getMac(mContext));
            }
        } catch (JSONException e) {
            SALog.printStackTrace(e);
        }
        return properties;
    }


    public JSONObject getPresetProperties() {

        try {
            if (presetProperty == null) {
                JSONObject preset = getPreset();
                // Stores a copy made by a round trip through its string form, not the object
                // getPreset returned.
                presetProperty = new JSONObject(preset.toString());
            }
            // These two values may change between events, so they are rewritten on every call
            // instead of being cached.
            presetProperty.put("user_id", LdApiManager.getInstance().getUserId());
            presetProperty.put("mnq_current_multi_count", LdApiManager.getInstance().getCurrentMultiCount());
            // Returns a fresh copy so callers can change it without altering the cached object.
            return new JSONObject(presetProperty.toString());
        } catch (JSONException e) {
            SALog.printStackTrace(e);
            // On failure callers get an empty object instead of an exception.
            return new JSONObject();
        }
    }

    @Override
    public boolean isMatchedWithFilter(SAPropertyFilter filter) {
        // Presets are added only for filters whose type reports isTrack.
        return filter.getType().isTrack();
    }

    @Override
    public void properties(SAPropertiesFetcher fetcher) {
        try {
            final JSONObject preset = getPresetProperties();
            JSONObject source = fetcher.getProperties();
            // Errors are logged and swallowed so that event property collection carries on.
            JSONUtils.mergeJSONObject(preset, source);
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }
}
