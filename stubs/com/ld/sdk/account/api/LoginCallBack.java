/*
 * Stand-in for the Leidian SDK's LoginCallBack (outside code).
 */
package com.ld.sdk.account.api;

public interface LoginCallBack {
    void loginSuccess(String uid, String sign, String token);
    void loginFail(String msg);
    void loginLogout();
    void exitGame();
    void accountCancellation();
}
