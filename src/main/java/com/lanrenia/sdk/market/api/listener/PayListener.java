/*
 * Starts a channel payment for an order on behalf of a game role and reports the result through
 * PayCallback.
 */
package com.lanrenia.sdk.market.api.listener;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

/**
 * 渠道支付
 */
public interface PayListener {
    void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback);
}
