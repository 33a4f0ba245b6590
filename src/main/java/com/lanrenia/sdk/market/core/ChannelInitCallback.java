/*
 * Last step of init, where the channel init result reaches the game's InitCallback. Failure passes
 * the channel's code and message through unchanged. Success reports initSuccess, stores the
 * privacy-agreement flag, resends any cached payment and then notifies the game.
 */
package com.lanrenia.sdk.market.core;

import android.util.Log;

import com.chuanqu.common.InitCallback;
import com.lanrenia.sdk.market.util.PrefsUtils;

class ChannelInitCallback implements InitCallback {

    final ChannelInitTask task;

    ChannelInitCallback(ChannelInitTask task) {
        this.task = task;
    }

    @Override
    public void onFaild(int code, String msg) {
        Log.i(IMixSDK.TAG, "onFaild: channelInitFail" + code + "  message:" + msg);
        task.successCallback.handler.callback.onFaild(code, msg);
    }

    @Override
    public void onSuccess() {
        Log.i(IMixSDK.TAG, "onSuccess: channelInitSuccess");
        DeviceFlagChecker.getInstance().reportSimpleEvent(task.successCallback.handler.activity, "initSuccess");
        // onApplicationCreate reads this flag on later launches to decide whether to report
        // startUpGame.
        PrefsUtils.putBoolean(task.successCallback.handler.activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
        // 补报缓存的充值
        OrderTracker.getInstance().retryCachedPayment(task.successCallback.handler.activity);
        // The game is notified last, after the cached-payment request has been issued; that
        // request's result is not awaited.
        task.successCallback.handler.callback.onSuccess();
    }
}
