package com.lanrenia.sdk.market.leidian;

import android.app.Activity;

import com.chuanqu.common.InitCallback;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.UserEmpowerCallback;

/**
 * Receives the result of Leidian's user-consent check. On agreement it starts Leidian SDK init,
 * with an InitCallbackAdapter that relays the outcome to the stored InitCallback. On refusal it
 * ends the process.
 */
class EmpowerCallbackAdapter implements UserEmpowerCallback {
    final Activity activity;
    final String appId;
    final InitCallback callback;

    EmpowerCallbackAdapter(LeidianSdkAdapter parent, Activity activity, String appId, InitCallback callback) {
        this.activity = activity;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public void callback(boolean agreed) {
        if (agreed) {
            LdSdkManger.getInstance().init(activity, appId, new InitCallbackAdapter(this));
        } else {
            System.exit(0);
        }

    }
}
