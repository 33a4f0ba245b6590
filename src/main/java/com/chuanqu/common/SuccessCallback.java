/*
 * Adds nothing to InitSdkCallback, so it fits wherever an InitSdkCallback or OaidCallback is
 * expected.
 */
package com.chuanqu.common;

public interface SuccessCallback extends InitSdkCallback {
}
