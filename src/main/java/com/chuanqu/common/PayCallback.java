/*
 * Payment outcome: an IPayInfo for the product and order, or failure details.
 */
package com.chuanqu.common;

import com.chuanqu.common.data.IPayInfo;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void onSuccess(IPayInfo payInfo);

    void onFaild(int code, String msg);
}
