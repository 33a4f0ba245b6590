/*
 * Completion signal for LifecycleListener.initApplication; MixSDKApplication's implementation only
 * logs it.
 */
package com.chuanqu.common;

/**
 * Application初始化完成回调
 */
public interface InitApplicationCallback {
    void onSuccess();
}
