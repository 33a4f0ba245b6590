// Stand-in for the analytics SDK's NetworkUtils (the real SDK is outside code, not available here).
package com.ld.analytics.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * The newest last-known location of any provider as {"longitude", "latitude"} strings,
     * or null without a location permission or when no provider has one.
     */
    @SuppressLint("MissingPermission")
    public static Map<String, String> getLocation(Context context) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best == null) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            map.put("longitude", String.valueOf(best.getLongitude()));
            map.put("latitude", String.valueOf(best.getLatitude()));
            return map;
        } catch (RuntimeException e) { // SecurityException if the permission is revoked meanwhile
            return null;
        }
    }
}
