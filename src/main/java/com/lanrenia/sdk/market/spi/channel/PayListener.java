/*
 * Single payment hook: a channel starts payment for an order on behalf of a game role and reports
 * the outcome through PayCallback.
 */
package com.lanrenia.sdk.market.spi.channel;

import android.app.Activity;

import com.chuanqu.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

/**
 * 支付相关接口
 */

public interface PayListener {
    void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, final PayCallback callback);
}
