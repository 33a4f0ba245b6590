/*
 * Continues init after PrivacyManager.checkUpdate. On success it starts channel SDK init (with
 * OaidCallback), schedules the float, stores currentActivity and posts ChannelInitTask to the main
 * thread. On failure it attaches the activity to the channel and reports -1 to the game's
 * InitCallback.
 */
package com.lanrenia.sdk.market.core;

import android.util.Log;

import com.chuanqu.common.EventCallback;
import com.lanrenia.sdk.market.manager.FloatManager;

class InitSuccessCallback implements EventCallback {

    final InitEventHandler handler;

    InitSuccessCallback(InitEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailed() {
        Log.i(IMixSDK.TAG, "onFailed: 初始化失败");
        handler.sdk.channelInitializer.attachActivity(handler.activity);
        handler.callback.onFaild(-1, "初始化失败");
    }

    @Override
    public void onSuccess() {
        // Its result goes only to OaidCallback, and the channel init task below is posted without
        // waiting for it.
        handler.sdk.channelInitializer.initSdk(handler.activity, new OaidCallback(this));

        // The float is scheduled here as well as in onResume, so it appears even before the first
        // resume.
        FloatManager.getInstance().scheduleFloat(handler.activity);

        // 设置当前 Activity
        handler.sdk.currentActivity = handler.activity;

        // 切到主线程执行渠道初始化
        handler.sdk.runOnMainThread(new ChannelInitTask(this));
    }

}
