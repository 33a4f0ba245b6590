/*
 * Stand-in for the Leidian SDK's ExitCallBack (outside code).
 */
package com.ld.sdk.account.api;

public interface ExitCallBack {
    void onFinish(int code, String msg);
}
