/*
 * Result of account deletion: success, or failure with a code and message.
 */
package com.chuanqu.common;

/**
 * 账号删除结果回调
 */
public interface DeleteAccountCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
