/*
 * Runs on the main thread after a channel login succeeds. It builds the params through
 * getUserParams and starts verifyLogin with the game's original callback.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.data.IUserInfo;

class LoginSuccessRunnable implements Runnable {
    final IUserInfo iUserInfo;
    final LoginCallbackWrapper wrapper;

    LoginSuccessRunnable(LoginCallbackWrapper wrapper, IUserInfo iUserInfo) {
        this.wrapper = wrapper;
        this.iUserInfo = iUserInfo;
    }

    @Override
    public void run() {
        BaseMarketChannel channel = wrapper.channel;
        Activity activity = wrapper.activity;
        channel.verifyLogin(activity, iUserInfo, channel.getUserParams(activity, iUserInfo), wrapper.callback);
    }
}
