/*
 * Receives the channel's own pay result when beforePay returns false. A success starts the server
 * order query with the params from getQueryOrderParams. A failure closes the dialog and passes the
 * code and message on to the game.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

import org.json.JSONObject;

class PayResultCallback implements PayCallback {
    final PayOrderCallback owner;
    final String orderId;
    final JSONObject data;

    PayResultCallback(PayOrderCallback owner, String orderId, JSONObject data) {
        this.owner = owner;
        this.orderId = orderId;
        this.data = data;
    }

    @Override
    public void onSuccess(IPayInfo iPayInfo) {
        BaseMarketChannel channel = owner.channel;
        Activity activity = owner.activity;
        GameRoleInfo gameRoleInfo = owner.gameRoleInfo;
        OrderInfo orderInfo = owner.orderInfo;
        // The game later receives the IPayInfo reported here by the channel, not the one built in
        // PayOrderCallback.
        channel.payWithParams(activity, gameRoleInfo, orderInfo, iPayInfo,
                orderId, channel.getQueryOrderParams(activity, data, gameRoleInfo, orderInfo, iPayInfo, orderId),
                owner.callback);
    }

    @Override
    public void onFaild(int code, String msg) {
        owner.channel.loadingDialog.dismiss();
        owner.callback.onFaild(code, msg);
    }
}
