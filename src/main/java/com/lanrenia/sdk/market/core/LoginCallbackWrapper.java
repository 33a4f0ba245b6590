/*
 * Wraps the game's login callback so that a channel login success is passed to the main thread for
 * server verification, while a failure goes straight through.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.data.IUserInfo;

class LoginCallbackWrapper implements LoginCallback {
    final BaseMarketChannel channel;
    final Activity activity;
    final LoginCallback callback;

    LoginCallbackWrapper(BaseMarketChannel channel, Activity activity, LoginCallback callback) {
        this.channel = channel;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(IUserInfo iUserInfo) {
        // Goes through runOnMainThread so that verifyLogin, which shows a dialog, runs on the main
        // thread.
        channel.runOnMainThread(new LoginSuccessRunnable(this, iUserInfo));
    }

    @Override
    public void onFaild(int code, String msg) {
        callback.onFaild(code, msg);
    }
}
