/*
 * Repeats an order query with the same fields as the PayQueryCallback that posted it, once its
 * delay on the main handler has passed.
 */
package com.lanrenia.sdk.market.core;

class RetryPayRunnable implements Runnable {

    final PayQueryCallback query;

    RetryPayRunnable(PayQueryCallback query) {
        this.query = query;
    }

    @Override
    public void run() {
        query.channel.payWithParams(query.activity, query.gameRoleInfo, query.orderInfo,
                query.payInfo, query.orderId, query.params, query.callback);
    }
}
