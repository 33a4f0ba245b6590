/*
 * Logout outcome from AccountListener.logout: success, or a code and message.
 */
package com.chuanqu.common;

/**
 * 登出结果回调
 */
public interface LogoutCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
