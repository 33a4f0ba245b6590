/*
 * Handles the server's answer to the create-order request made in pay. A code of 1 caches the
 * payment with OrderTracker, builds IPayInfo from the order and calls beforePay. Any other code, a
 * JSON error or a failed request dismisses the loading dialog and fails the game's callback with
 * the server message or -2.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.net.RequestCallback;
import com.lanrenia.sdk.market.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderCallback implements RequestCallback {

    final BaseMarketChannel channel;
    final PayCallback callback;
    final Activity activity;
    final GameRoleInfo gameRoleInfo;
    final OrderInfo orderInfo;

    PayOrderCallback(BaseMarketChannel channel, PayCallback payCallback,
                     Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo) {
        this.channel = channel;
        this.callback = payCallback;
        this.activity = activity;
        this.gameRoleInfo = gameRoleInfo;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onSuccess(String tag, Object responseObject) {
        try {
            JSONObject object = new JSONObject(responseObject.toString());
            int code = object.getInt("code");
            if (code != 1) {
                channel.loadingDialog.dismiss();
                callback.onFaild(code, object.getString("msg"));
                return;
            }

            JSONObject data = object.getJSONObject("data");
            String sOrderId = data.getString("orderId");
            // Recorded under the server order id before any channel pay hook runs.
            OrderTracker.getInstance().cachePayment(activity, gameRoleInfo, orderInfo, sOrderId);

            IPayInfo iPayInfo = new IPayInfo(orderInfo.getProductID(), orderInfo.getCPOrderID(), orderInfo.getProductName());
            // PayResultCallback carries a success reported by the channel into the server query.
            // When beforePay returns false, the dialog stays open for that path.
            if (channel.beforePay(activity, data, gameRoleInfo, orderInfo, iPayInfo, sOrderId, new PayResultCallback(this, sOrderId, data))) {
                channel.loadingDialog.dismiss();
                // channelPay gets the game's callback directly, so this branch skips the server
                // order query.
                channel.channelPay(activity, data, gameRoleInfo, orderInfo, callback);
            }
        } catch (JSONException e) {
            Logger.e(tag + e);
            e.printStackTrace();
            channel.loadingDialog.dismiss();
            callback.onFaild(-2, "订单创建异常，解析数据失败");
        }
    }

    @Override
    public void onFailure(String tag, Throwable throwable) {
        channel.loadingDialog.dismiss();
        callback.onFaild(-2, "订单创建异常");
    }
}
