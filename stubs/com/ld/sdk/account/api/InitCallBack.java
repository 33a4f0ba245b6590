/*
 * Stand-in for the Leidian SDK's InitCallBack (outside code).
 */
package com.ld.sdk.account.api;

public interface InitCallBack {
    void onSuccess();
    void onFail(String msg);
}
