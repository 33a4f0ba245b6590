package com.chuanqu.common;

/**
 * One onSuccess() callback under three names: InitSdkCallback and SuccessCallback extend it.
 */
public interface OaidCallback {
    void onSuccess();
}
