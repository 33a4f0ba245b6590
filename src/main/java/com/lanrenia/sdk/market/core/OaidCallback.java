/*
 * Runs when the channel's initSdk reports success and sends two reports for the init activity: the
 * once-per-install CPS report and an init device event.
 */
package com.lanrenia.sdk.market.core;

import android.util.Log;

import com.chuanqu.common.SuccessCallback;

class OaidCallback implements SuccessCallback {

    final InitSuccessCallback successCallback;

    OaidCallback(InitSuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public void onSuccess() {
        Log.i(IMixSDK.TAG, "getOaid");

        // CPS 安装上报
        OrderTracker.getInstance().reportInstall(successCallback.handler.activity);

        // Unlike the install report, which reportInstall gates with SP_CPS_INSTALL, this event is
        // sent every time init succeeds.
        DeviceFlagChecker.getInstance().reportSimpleEvent(successCallback.handler.activity, "init");
    }
}
