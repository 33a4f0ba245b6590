/*
 * Main-thread task posted by InitSuccessCallback that runs the channel's initChannel with the init
 * activity and wraps the result in ChannelInitCallback.
 */
package com.lanrenia.sdk.market.core;

import android.util.Log;

class ChannelInitTask implements Runnable {
    final InitSuccessCallback successCallback;
    
    ChannelInitTask(InitSuccessCallback successCallback) {
        this.successCallback = successCallback;
    }
    
    @Override
    public void run() {
        Log.i(IMixSDK.TAG, "run: channelInit");
        successCallback.handler.sdk.channelInitializer.initChannel(
                successCallback.handler.activity,
                new ChannelInitCallback(this)
        );
    }
}
