/*
 * Connects the game's common callback types to the Leidian SDK through its LdSdkManger singleton.
 * Initialization goes through empower: the consent check receives an EmpowerCallbackAdapter, which
 * on agreement starts init and relays the result to the caller. Login wraps uid, sign and token in
 * an IUserInfo. Failures are reported with code -1, and a successful payment returns the caller's
 * own IPayInfo. Leidian's logout and exit events go to the registered channel-logout callback and
 * to process exit.
 */
package com.lanrenia.sdk.market.leidian;

import android.app.Activity;
import android.util.Log;

import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.SDKYXCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.LoginCallBack;

public class LeidianSdkAdapter {

    public void enterGame(Activity activity, LdGameInfo ldGameInfo) {
        // The entry result is only logged and is not reported to the caller.
        LdSdkManger.getInstance().enterGame(activity, ldGameInfo, new EntryCallback() {
            @Override
            public void callback(int code, String msg) {
                Log.d("LeidianApi", "callback() called with: code = [" + code + "], msg = [" + msg + "]");
            }
        });
    }

    public void showExitView(Activity activity, ExitCallback exitCallback) {
        LdSdkManger.getInstance().showExitView(activity, new ExitCallBack() {
            @Override
            public void onFinish(int code, String msg) {
                // Only code 0 calls exitFinish. Any other code leaves exitCallback uncalled, so
                // the game keeps running.
                if (code == 0) {
                    exitCallback.exitFinish();
                }
            }
        });
    }

    public void empower(Activity activity, String appId, InitCallback callback) {
        LdSdkManger.getInstance().checkUserEmpower(activity, null, new EmpowerCallbackAdapter(this, activity, appId, callback));
    }

    public void login(Activity activity, LoginCallback callback) {
        LdSdkManger.getInstance().showLoginView(activity, new LoginCallBack() {
            @Override
            public void loginSuccess(String uid, String sign, String token) {
                // uid and token fill the first and third constructor slots, the second is left
                // empty, and sign is carried as the extension.
                IUserInfo userInfo = new IUserInfo(uid, "", token);
                userInfo.setExtension(sign);
                callback.onSuccess(userInfo);

            }

            @Override
            public void loginFail(String msg) {
                Log.d("LeidianApi", "loginFail() called with: msg = [" + msg + "]");
                callback.onFaild(-1, msg);

            }

            @Override
            public void loginLogout() {
                // A logout started inside Leidian's UI is passed to whatever ChannelLogoutCallback
                // SDKYXCallback holds.
                SDKYXCallback.getInstance().getChannelLogoutCallback().channelLogout();
            }

            @Override
            public void exitGame() {
                System.exit(0);
            }

            @Override
            public void accountCancellation() {

            }
        });
    }

    public void pay(Activity activity, LdPayInfo payChargeInfo, IPayInfo payInfo, PayCallback payCallback) {
        LdSdkManger.getInstance().showChargeView(activity, payChargeInfo, new com.ld.sdk.account.api.PayCallback() {
            @Override
            public void payFail(String msg) {
                Log.d("LeidianApi", "payFail() called with: msg = [" + msg + "]");
                payCallback.onFaild(-1, msg);
            }

            @Override
            public void payCancel() {
                // A cancellation uses the same -1 code as a failure, so only the message tells
                // them apart.
                payCallback.onFaild(-1, "取消支付");

            }

            @Override
            public void paySuccess(String orderId, String amount, String productId) {
                // Leidian's orderId, amount and productId are not passed on; the caller gets back
                // the IPayInfo it supplied.
                payCallback.onSuccess(payInfo);
            }
        });
    }

}
