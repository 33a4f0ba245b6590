/*
 * Gives market channels a base for the listener interfaces, mostly logging no-ops, plus shared
 * flows for login verification, order creation and pay queries. Login goes from channelLogin to
 * LoginCallbackWrapper, which posts to the main thread so that verifyLogin checks the user with
 * the server. Payment goes from pay to PayOrderCallback and then beforePay, which leads either to
 * channelPay or, through PayResultCallback, to payWithParams and PayQueryCallback. The helper
 * classes in this package share the loadingDialog, retryAvailable and mainHandler fields, and they
 * dismiss the dialog and reset the retry flag as each path ends.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.chuanqu.common.DeleteAccountCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.OaidCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.api.listener.AccountListener;
import com.lanrenia.sdk.market.api.listener.ActivityListener;
import com.lanrenia.sdk.market.api.listener.ChannelBase;
import com.lanrenia.sdk.market.api.listener.LifecycleListener;
import com.lanrenia.sdk.market.api.listener.PayListener;
import com.lanrenia.sdk.market.api.listener.SystemListener;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.net.RequestCallback;
import com.lanrenia.sdk.market.util.LoadingDialogs;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.manager.PrivacyManager;
import com.lanrenia.sdk.market.manager.SdkConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道Channel的抽象父类，提供默认实现以及登录验签、下单和支付查询流程
 */
public abstract class BaseMarketChannel implements
        ChannelBase,
        ActivityListener,
        AccountListener,
        PayListener,
        LifecycleListener,
        SystemListener {

    /**
     * Created from the first activity passed to verifyLogin or pay, then reused. The package's
     * callbacks dismiss it, so they rely on one of those methods having set it first.
     */
    protected Dialog loadingDialog;
    /**
     * Lets PayQueryCallback repeat an order query once when the server answers -104. It is cleared
     * when that retry is taken and set back to true on every path that ends a query.
     */
    protected boolean retryAvailable = true;
    /**
     * Built on first use by runOnMainThread on the main looper. PayQueryCallback also posts its
     * delayed retry through it.
     */
    protected Handler mainHandler;

    /**
     * A subclass returns true to have the -104 retry posted 3000 ms later instead of being sent at
     * once.
     */
    protected boolean shouldDelayRetry() {
        return false;
    }

    /**
     * Hook that runs after the order is created. Returning true closes the loading dialog and
     * hands off to channelPay. Returning false leaves the dialog showing, and the subclass must
     * report through callback, which leads to the server pay query.
     */
    protected boolean beforePay(Activity activity, JSONObject data,
                                GameRoleInfo gameRoleInfo, OrderInfo orderInfo,
                                IPayInfo iPayInfo, String sOrderId, PayCallback callback) {
        Logger.i("channelPay() called with: activity = [" + activity +
                "], data = [" + data +
                "], gameRoleInfo = [" + gameRoleInfo +
                "], orderInfo = [" + orderInfo +
                "], iPayInfo = [" + iPayInfo +
                "], sOrderId = [" + sOrderId +
                "], callback = [" + callback + "]");
        // By default the loading dialog is dismissed and channelPay runs right after the order is
        // created.
        return true;
    }


    /**
     * A subclass runs the channel's own login and reports to callback, which is the wrapper built
     * in login. The default only logs and reports nothing.
     */
    protected void channelLogin(Activity activity, LoginCallback callback) {
        Logger.i("channelLogin() called with: activity = [" + activity + "], callback = [" + callback + "]");
    }

    /**
     * Package-private, so only classes in this package can override it. It gets the game's
     * original PayCallback, so this path never reaches the server order query.
     */
    void channelPay(Activity activity, JSONObject data,
                     GameRoleInfo gameRoleInfo, OrderInfo orderInfo,
                     PayCallback payCallback) {
        Logger.i("channelPay() called with: activity = [" + activity +
                "], data = [" + data +
                "], gameRoleInfo = [" + gameRoleInfo +
                "], orderInfo = [" + orderInfo +
                "], callback = [" + payCallback + "]");
    }

    @Override
    public void attachBaseContext(Context base) {
        Logger.i("attachBaseContext() called with: base = [" + base + "]");
    }

    @Override
    public void onGameUpdate(Activity activity) {
        Logger.i("updateGame() called");
    }

    @Override
    public void fetchOaid(Context context, OaidCallback callback) {
        Logger.i("getOaid() called with: context = [" + context + "], oaidCallback = [" + callback + "]");
        // The default reports success at once without looking up any OAID.
        callback.onSuccess();
    }

    /**
     * The returned string goes to requestOrder along with the order. The default sends an empty
     * string.
     */
    public String getCreateOrderExtras(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo) {
        Logger.i("getCreateOrderSExtrasParams() called with: activity = [" + activity +
                "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "]");
        return "";
    }

    /**
     * Builds the map for requestQueryOrder when a channel reports success through
     * PayResultCallback. The default holds the server order id and the role's user id, and
     * subclasses can add channel fields.
     */
    protected Map<String, Object> getQueryOrderParams(Activity activity, JSONObject data,
                                                     GameRoleInfo gameRoleInfo, OrderInfo orderInfo,
                                                     IPayInfo iPayInfo, String sOrderId) {
        Logger.i("getQueryOrderParams() called with: activity = [" + activity +
                "], data = [" + data +
                "], gameRoleInfo = [" + gameRoleInfo +
                "], orderInfo = [" + orderInfo +
                "], iPayInfo = [" + iPayInfo +
                "], sOrderId = [" + sOrderId + "]");

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", sOrderId);
        params.put("uid", gameRoleInfo.getUserId());

        return params;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.d("onNewIntent");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Logger.d("handIntent");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.i("onRequestPermissionsResult() called with: requestCode = [" + requestCode +
                "], permissions = [" + Arrays.toString(permissions) +
                "], grantResults = [" + Arrays.toString(grantResults) + "]");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.i("onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
    }
    @Override
    public void onRestarted(Activity activity) {
        Logger.d("onRestart");
    }

    @Override
    public void onStarted(Activity activity) {
        Logger.d("onStart");
    }

    @Override
    public void onResumed(Activity activity) {
        Logger.d("onResume");
    }

    @Override
    public void onPaused(Activity activity) {
        Logger.d("onPause");
    }

    @Override
    public void onStopped(Activity activity) {
        Logger.d("onStop");
    }

    @Override
    public void onDestroyed(Activity activity) {
        Logger.d("onDestroy");
        // Ends the whole app process whenever the activity is destroyed.
        Process.killProcess(Process.myPid());
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i("onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
    }
    @Override
    public void onWindowAttached(Activity activity) {
        Logger.d("onAttachedToWindow");
    }

    @Override
    public void onWindowDetached(Activity activity) {
        Logger.d("onDetachedFromWindow");
    }

    @Override
    public void onCreated(Activity activity) {
        Logger.i("onCreate() called with: activity = [" + activity + "]");
    }

    @Override
    public void deleteAccount(Activity activity, List<GameRoleInfo> list, DeleteAccountCallback callback) {
        Logger.i("deleteAccount() called with: activity = [" + activity +
                "], allRoleInfo = [" + list +
                "], callback = [" + callback + "]");
        // By default every delete request is refused with code -1.
        callback.onFailed(-1, "暂不支持");
    }

    /**
     * Puts the same values under several key spellings. For example, the token goes under token,
     * auth, accessToken and access_token, so the verify request carries each form.
     */
    protected Map<String, Object> getUserParams(Activity activity, IUserInfo iUserInfo) {
        Map<String, Object> userParams = new HashMap<>();
        userParams.put("uid", iUserInfo.getUserId());
        userParams.put("userName", iUserInfo.getUserName());
        userParams.put("username", iUserInfo.getUserName());
        userParams.put("token", iUserInfo.getUserToken());
        userParams.put("auth", iUserInfo.getUserToken());
        userParams.put("accessToken", iUserInfo.getUserToken());
        userParams.put("access_token", iUserInfo.getUserToken());

        return userParams;
    }

    /**
     * Always posts rather than running inline, so the runnable runs on a later main-loop turn even
     * when called from the main thread.
     */
    protected void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    /**
     * Shows the loading dialog, sends userParams to the verify endpoint and reports to callback. A
     * code other than 1 fails with the server's msg. A JSON error or a failed request fails with
     * -2.
     */
    protected void verifyLogin(
            Activity activity, IUserInfo iUserInfo,
            Map<String,Object> userParams,
            LoginCallback callback) {

        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.create(activity);
        }
        loadingDialog.show();

        MarketApi.getInstance().requestVerifyUser(activity, userParams, new RequestCallback() {
            @Override
            public void onSuccess(String tag, Object responseObject) {
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseObject.toString());
                    int code = object.getInt("code");
                    if (code != 1) {
                        callback.onFaild(code, object.getString("msg"));
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    try {
                        // A missing second_channel field makes getString throw, and the extra then
                        // falls back to "0".
                        String secondChannel = data.getString("second_channel");
                        SdkConfig.getInstance().setExtra(secondChannel);
                    } catch (Exception e) {
                        SdkConfig.getInstance().setExtra("0");
                    }
                    // Stays empty when the response has no loginCallBackToken, and that empty
                    // token is passed on inside IUserInfo.
                    String loginCallbackToken = "";
                    try {
                        loginCallbackToken = data.getString("loginCallBackToken");
                    } catch (Exception ignore) {
                    }
                    // On an emulator with camel_case set in the config, success is not reported
                    // here but waits for the server switch check.
                    if (SdkConfig.getInstance().isEmulator()
                            && SdkConfig.getInstance().getBoolean("camel_case")) {
                        checkEmulatorLogin(activity, new IUserInfo(
                                data.getString("uid"),
                                data.getString("username"),
                                loginCallbackToken), callback);
                        return;
                    }

                    // The user passed on is rebuilt from the server's uid and username, not taken
                    // from the channel's IUserInfo.
                    callback.onSuccess(new IUserInfo(data.getString("uid"), data.getString("username"), loginCallbackToken));

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFaild(-2, "服务器验签错误");
                }
            }

            @Override
            public void onFailure(String tag, Throwable throwable) {
                loadingDialog.dismiss();
                callback.onFaild(-2, "服务器验签错误");
            }
        });
    }

    /**
     * Asks the server whether camel_case is on for this user. Success is reported only when the
     * switch is true. A false value, bad JSON or a failed request shows a dialog and calls neither
     * callback method.
     */
    private void checkEmulatorLogin(Activity activity, IUserInfo iUserInfo, LoginCallback callback) {
        MarketApi.getInstance().requestSwitch(activity, "camel_case",
                iUserInfo.getUserId(),
                new RequestCallback() {

                    @Override
                    public void onSuccess(String tag, Object responseObject) {
                        boolean isSwitchOn;
                        try {
                            JSONObject object = new JSONObject(responseObject.toString());
                            JSONObject data = object.getJSONObject("data");
                            isSwitchOn = data.getBoolean("camel_case");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isSwitchOn = false;
                        }
                        if (isSwitchOn) {
                            callback.onSuccess(iUserInfo);
                        } else {
                            PrivacyManager.getInstance().showDialog(activity, "游戏暂不支持模拟器设备登录");
                        }
                    }

                    @Override
                    public void onFailure(String tag, Throwable throwable) {
                        PrivacyManager.getInstance().showDialog(activity, "游戏暂不支持模拟器设备登录");
                    }
                });
    }


    @Override
    public void login(Activity activity, LoginCallback callback) {
        // The wrapper makes a channel login success go through server verification before the
        // game's callback hears of it.
        channelLogin(activity, new LoginCallbackWrapper(this, activity, callback));
    }

    /**
     * Flow: create the order, then beforePay, then either channelPay or the server pay query. The
     * dialog stays open until one of these paths ends.
     */
    @Override
    public void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback payCallback) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.create(activity);
        }
        loadingDialog.show();

        String createOrderExtras = getCreateOrderExtras(activity, gameRoleInfo, orderInfo);
        // PayOrderCallback keeps the role, the order and the game callback so that the later steps
        // can reach them.
        MarketApi.getInstance().requestOrder(activity, gameRoleInfo, orderInfo, createOrderExtras, new PayOrderCallback(this, payCallback, activity, gameRoleInfo, orderInfo));
    }

    /**
     * Serves both the first order query and the -104 retry. Each call builds a new
     * PayQueryCallback around the same params map.
     */
    protected void payWithParams(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, IPayInfo iPayInfo, String sOrderId, Map<String, Object> params, PayCallback payCallback) {
        MarketApi.getInstance().requestQueryOrder(activity, params, new PayQueryCallback(this, activity, gameRoleInfo, orderInfo, sOrderId, payCallback, iPayInfo, params));
    }

}
