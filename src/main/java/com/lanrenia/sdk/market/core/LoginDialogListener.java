/*
 * On a dialog button click, sends a fixed uid and access token to the user verification endpoint.
 * If that request succeeds, the login callback gets a fixed user, whatever the answer contains. If
 * it fails, the callback gets error code -1.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

class LoginDialogListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final LoginCallback callback;

    LoginDialogListener(LeidianChannel  leidianChannel,Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", "cc7477");
        params.put("accessToken", "123456");
        MarketApi.getInstance().requestVerifyUser(activity, params, new RequestCallback() {
            @Override
            public void onSuccess(String url, Object content) {
               
                // The response content is not read; any success callback counts as a login.
                callback.onSuccess(new IUserInfo("cc7477", "测试账号", "123456"));
            }

            @Override
            public void onFailure(String url, Throwable e) {
                callback.onFaild(-1, "服务器验签错误");
            }
        });

    }
}
