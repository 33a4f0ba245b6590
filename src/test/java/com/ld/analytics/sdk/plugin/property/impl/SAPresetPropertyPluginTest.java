/*
 * Checks the analytics preset-property plug-in under Robolectric. Merging into a track event must
 * add the preset keys and leave the event's own keys alone. Each of the two device-id switches
 * must drop its own id. Only track filters may match. The preset must be built once per plug-in
 * and handed out as copies.
 */
package com.ld.analytics.sdk.plugin.property.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.ld.analytics.sdk.EventType;
import com.ld.analytics.sdk.core.SAContextManager;
import com.ld.analytics.sdk.plugin.property.beans.SAPropertiesFetcher;
import com.ld.analytics.sdk.plugin.property.beans.SAPropertyFilter;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SAPresetPropertyPluginTest {

    private static SAPresetPropertyPlugin newPlugin() {
        return new SAPresetPropertyPlugin(new SAContextManager(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void mergingATrackEventAddsThePresetAndKeepsTheEventsKeys() throws Exception {
        // properties must add to this same object in place, because the assertions below read the
        // event instance back.
        JSONObject event = new JSONObject().put("event", "level_up").put("level", 3);

        newPlugin().properties(new SAPropertiesFetcher(event));

        assertEquals("level_up", event.getString("event"));
        assertEquals(3, event.getInt("level"));
        // system and sdk_version are fixed strings. system_version and model_brand come from
        // Build, with model_brand being BRAND and MODEL joined by an underscore.
        assertEquals("Android", event.getString("system"));
        assertEquals("1", event.getString("sdk_version"));
        assertEquals(Build.VERSION.RELEASE, event.getString("system_version"));
        assertEquals(Build.BRAND + "_" + Build.MODEL, event.getString("model_brand"));
        // These values depend on the device and the app, so only their presence is checked.
        assertTrue(event.has("app_version"));
        assertTrue(event.has("android_id"));
        assertTrue(event.has("device_id"));
        assertTrue(event.has("channel_id"));
        assertTrue(event.has("user_id"));
        assertTrue(event.has("mnq_current_multi_count"));
        // No READ_PHONE_STATE and no location permission: no IMEI and no coordinates are written.
        assertFalse(event.has("imei"));
        assertFalse(event.has("ing_lat"));
    }

    @Test
    public void deviceIdSwitchesLeaveTheirIdsOut() throws Exception {
        SAContextManager noAndroidId = new SAContextManager(RuntimeEnvironment.getApplication());
        // Disabling the device id in the config options removes android_id and mac but keeps
        // device_id.
        noAndroidId.getInternalConfigs().saConfigOptions.setDisableDeviceId(true);
        JSONObject preset = new SAPresetPropertyPlugin(noAndroidId).getPresetProperties();
        assertFalse(preset.has("android_id") || preset.has("mac"));
        assertTrue(preset.has("device_id"));

        SAContextManager noDeviceId = new SAContextManager(RuntimeEnvironment.getApplication());
        noDeviceId.getInternalConfigs().isTrackDeviceId = true; // the plug-in's mDisableTrackDeviceId
        // With the track flag set, the outcome flips: device_id is left out and android_id stays.
        preset = new SAPresetPropertyPlugin(noDeviceId).getPresetProperties();
        assertFalse(preset.has("device_id"));
        assertTrue(preset.has("android_id"));
    }

    @Test
    public void matchesOnlyTrackFilters() {
        SAPresetPropertyPlugin plugin = newPlugin();

        assertTrue(plugin.isMatchedWithFilter(new SAPropertyFilter(EventType.TRACK)));
        assertFalse(plugin.isMatchedWithFilter(new SAPropertyFilter(EventType.PROFILE)));
    }

    @Test
    public void presetIsBuiltOnceAndHandedOutAsCopies() throws Exception {
        SAPresetPropertyPlugin plugin = newPlugin();
        JSONObject first = plugin.getPresetProperties();
        String modelBrand = first.getString("model_brand");
        // Changing the returned object must not reach the preset the plug-in keeps.
        first.put("model_brand", "changed by caller");

        // The model changes after the first plug-in has built its preset. That plug-in keeps the
        // old value, while a new plug-in reads Other Model.
        ShadowBuild.setModel("Other Model");

        assertEquals(modelBrand, plugin.getPresetProperties().getString("model_brand"));
        assertEquals(Build.BRAND + "_Other Model", newPlugin().getPresetProperties().getString("model_brand"));
    }
}
