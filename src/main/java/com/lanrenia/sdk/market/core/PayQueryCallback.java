/*
 * Handles the server's answer to an order query started by payWithParams. Code 1 reports the
 * payment to OrderTracker and succeeds. Code -104 is retried once, either at once or after 3000 ms
 * when shouldDelayRetry is true. Any other code, a second -104, a JSON error or a failed request
 * fails the game's callback. Each path that ends the query dismisses the loading dialog and sets
 * retryAvailable back to true.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.net.RequestCallback;
import com.lanrenia.sdk.market.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PayQueryCallback implements RequestCallback {
    final BaseMarketChannel channel;
    final Activity activity;
    final GameRoleInfo gameRoleInfo;
    final OrderInfo orderInfo;
    final String orderId;
    final PayCallback callback;
    final IPayInfo payInfo;
    /**
     * The same map as in the first query, reused unchanged by the retry.
     */
    final Map params;

    PayQueryCallback(BaseMarketChannel channel, Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String orderId,
                     PayCallback payCallback, IPayInfo iPayInfo, Map params) {
        this.channel = channel;
        this.activity = activity;
        this.gameRoleInfo = gameRoleInfo;
        this.orderInfo = orderInfo;
        this.orderId = orderId;
        this.callback = payCallback;
        this.payInfo = iPayInfo;
        this.params = params;
    }

    @Override
    public void onSuccess(String tag, Object responseObject) {
        try {
            JSONObject response = new JSONObject(responseObject.toString());
            int code = response.getInt("code");
            if (code == 1) {
                channel.loadingDialog.dismiss();
                channel.retryAvailable = true;
                OrderTracker.getInstance().reportPayment(activity, gameRoleInfo, orderInfo, orderId);
                callback.onSuccess(payInfo);
                return;
            }
            // -104 时只重试一次查询
            if (code == -104) {
                if (channel.retryAvailable) {
                    // Cleared before retrying, so a -104 on the retry reaches the else branch. For
                    // example, -104 followed by -104 gives one retry and then a failure carrying
                    // the server msg.
                    channel.retryAvailable = false;
                    if (channel.shouldDelayRetry()) {
                        // Posted with a 3000 ms delay; RetryPayRunnable reuses this callback's
                        // fields to send the same query.
                        channel.mainHandler.postDelayed(new RetryPayRunnable(this), 3000L);
                        return;
                    } else {
                        channel.payWithParams(activity, gameRoleInfo, orderInfo, payInfo, orderId, params, callback);
                        return;
                    }
                } else {
                    channel.loadingDialog.dismiss();
                    channel.retryAvailable = true;
                    callback.onFaild(code, response.getString("msg"));
                    return;
                }
            }
            channel.loadingDialog.dismiss();
            channel.retryAvailable = true;
            callback.onFaild(code, response.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
            channel.loadingDialog.dismiss();
            channel.retryAvailable = true;
            // A parse error reports -1, not the server's code.
            callback.onFaild(-1, "支付失败");
        }
    }

    @Override
    public void onFailure(String tag, Throwable throwable) {
        Logger.e(tag + throwable);
        channel.loadingDialog.dismiss();
        channel.retryAvailable = true;
        callback.onFaild(-1, "支付失败");
    }
}
