/*
 * Two-way outcome of SDK steps such as initSdk and checkUpdate, carrying no details.
 */
package com.chuanqu.common;

/**
 * 内部流程的成功/失败回调
 */
public interface EventCallback {
    void onSuccess();

    void onFailed();
}
