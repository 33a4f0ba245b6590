/*
 * Stand-in for the Leidian SDK (a sign-in and billing service, not rebuilt here). Consent is
 * granted; init fails on an empty app id; the login view signs in the local account of the
 * system properties ld.uid / ld.token (failing when ld.uid is empty); the charge view answers
 * unpaid; the exit view confirms. logoutFromChannelUi() acts as the player logging out from the
 * channel's own UI.
 */
package com.ld.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;

public class LdSdkManger {
    private static final LdSdkManger INSTANCE = new LdSdkManger();

    /**
     * No billing here, so charges answer unpaid; only test code sets this.
     */
    private static boolean paid = false;

    private LoginCallBack loginCallBack;

    public static LdSdkManger getInstance() {
        return INSTANCE;
    }

    public void checkUserEmpower(Activity activity, String privacyUrl, UserEmpowerCallback callback) {
        callback.callback(true);
    }

    public void init(Activity activity, String appId, InitCallBack callback) {
        if (TextUtils.isEmpty(appId)) {
            callback.onFail("app id is empty");
            return;
        }
        System.out.println("[leidian] init " + appId);
        callback.onSuccess();
    }

    public void showLoginView(Activity activity, LoginCallBack callback) {
        loginCallBack = callback;
        String uid = System.getProperty("ld.uid", "ld10001");
        if (TextUtils.isEmpty(uid)) {
            callback.loginFail("no local account");
            return;
        }
        System.out.println("[leidian] login " + uid);
        callback.loginSuccess(uid, String.valueOf(System.currentTimeMillis() / 1000), System.getProperty("ld.token", "token-" + uid));
    }

    public void logoutFromChannelUi() {
        System.out.println("[leidian] player logged out in the channel's UI");
        loginCallBack.loginLogout();
    }

    public void showChargeView(Activity activity, LdPayInfo payInfo, PayCallback callback) {
        System.out.println("[leidian] charge " + payInfo.orderId + " amount " + payInfo.amount);
        if (paid) {
            callback.paySuccess(payInfo.orderId, payInfo.amount, payInfo.productId);
        } else {
            callback.payFail("unpaid: no billing service here");
        }
    }

    public void enterGame(Activity activity, LdGameInfo gameInfo, EntryCallback callback) {
        System.out.println("[leidian] enterGame " + gameInfo.roleId + " level " + gameInfo.level);
        callback.callback(0, "ok");
    }

    public void showExitView(Activity activity, ExitCallBack callback) {
        System.out.println("[leidian] exit view confirmed");
        callback.onFinish(0, "exit");
    }
}
