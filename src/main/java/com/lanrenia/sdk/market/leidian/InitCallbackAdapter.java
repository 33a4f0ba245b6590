package com.lanrenia.sdk.market.leidian;

import android.util.Log;

import com.ld.sdk.account.api.InitCallBack;

/**
 * Relays Leidian init results to the InitCallback held by the EmpowerCallbackAdapter that created
 * it. Failures are logged and reported with code -1 and Leidian's message.
 */
class InitCallbackAdapter implements InitCallBack {

    final EmpowerCallbackAdapter outer;

    InitCallbackAdapter(EmpowerCallbackAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
        outer.callback.onSuccess();
    }

    @Override
    public void onFail(String msg) {
        Log.d("LeidianApi", "onFail() called with: msg = [" + msg + "]");
        outer.callback.onFaild(-1, msg);
    }
}
