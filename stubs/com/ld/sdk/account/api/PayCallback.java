/*
 * Stand-in for the Leidian SDK's PayCallback (outside code).
 */
package com.ld.sdk.account.api;

public interface PayCallback {
    void payFail(String msg);
    void payCancel();
    void paySuccess(String orderId, String amount, String productId);
}
