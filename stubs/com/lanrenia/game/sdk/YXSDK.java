/*
 * Stand-in for the ad SDK (ad services are not rebuilt here): shows no real ad, and reports a
 * rewarded ad as loaded, shown, completed and closed.
 */
package com.lanrenia.game.sdk;

import android.app.Activity;

import com.lanrenia.game.common.AdCallback;

public class YXSDK {
    private static final YXSDK INSTANCE = new YXSDK();

    public static YXSDK getInstance() {
        return INSTANCE;
    }

    public void showRewardAd(Activity activity, String adUnitId, AdCallback callback) {
        String unit = adUnitId == null ? "reward_default" : adUnitId;
        System.out.println("[ad] rewarded ad " + unit + " (no real ad here)");
        callback.onAdLoadSuccess("reward", unit);
        callback.onAdShow("reward", unit, "{}");
        callback.onAdCompleted("reward", unit, "{}");
        callback.onAdClose("reward", unit, "{}");
    }
}
