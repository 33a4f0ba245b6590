package com.lanrenia.sdk.market.core;

/**
 * Repeats the pay query with the same parameters once the shouldDelayRetry wait has passed.
 */
class RetryPayRunnable implements Runnable {

    final PayQueryCallback query;

    RetryPayRunnable(PayQueryCallback query) {
        this.query = query;
    }

    @Override
    public void run() {
        PayQueryCallback pqc = query;
        pqc.channel.payWithParams(pqc.activity, pqc.gameRoleInfo, pqc.orderInfo,
                pqc.payInfo, pqc.orderId, pqc.params, pqc.callback);
    }
}
