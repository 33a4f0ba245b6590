/*
 * Result of channel init: success, or a failure code and message.
 */
package com.chuanqu.common;

/**
 * 初始化结果回调
 */
public interface InitCallback {
    void onSuccess();

    void onFaild(int code, String msg);
}
