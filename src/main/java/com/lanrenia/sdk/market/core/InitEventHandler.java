/*
 * Receives the result of SdkEntry.initSdk. On failure it reports -1 to the game's InitCallback. On
 * success it runs the PrivacyManager check, with InitSuccessCallback continuing the chain. Its
 * fields stay package-visible so later callbacks can reach the sdk, activity and callback.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.util.Log;

import com.chuanqu.common.EventCallback;
import com.chuanqu.common.InitCallback;
import com.lanrenia.sdk.market.manager.PrivacyManager;

class InitEventHandler implements EventCallback {

    final IMixSDK sdk;
    final Activity activity;
    final InitCallback callback;

    InitEventHandler(
            IMixSDK sdk,
            Activity activity,
            InitCallback callback
                    ) {

        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFailed() {
        // Always code -1; SdkEntry's failure carries no detail to pass on.
        callback.onFaild(-1, "初始化失败");
    }

    @Override
    public void onSuccess() {
        Log.i(IMixSDK.TAG, "onSuccess: 初始化成功");

        PrivacyManager.getInstance().checkUpdate(activity, new InitSuccessCallback(this));
    }
}
