/*
 * Forwards the game's SDK calls to the one ChannelAdapter singleton and adds reporting through
 * DeviceFlagChecker and OrderTracker around login, role and startup calls. Calls that open channel
 * UI (exit, login, logout, pay, role submission) are posted to the main looper, so they run after
 * the caller has returned. currentActivity is the shared state here. It is set by onPause,
 * onResume, pay and the init chain, and read by login, exit and setGameRoleInfo when their posted
 * task runs. One of those setters must therefore have run before those calls. init starts an
 * asynchronous chain that begins with InitEventHandler.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chuanqu.common.ChannelLogoutCallback;
import com.chuanqu.common.DeleteAccountCallback;
import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitApplicationCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.SDKYXCallback;
import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.config.SdkEntry;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.manager.FloatManager;
import com.lanrenia.sdk.market.manager.SdkConfig;
import com.lanrenia.sdk.market.spi.channel.AccountListener;
import com.lanrenia.sdk.market.spi.channel.ActivityListener;
import com.lanrenia.sdk.market.spi.channel.ChannelBase;
import com.lanrenia.sdk.market.spi.channel.LifecycleListener;
import com.lanrenia.sdk.market.spi.channel.PayListener;
import com.lanrenia.sdk.market.spi.channel.SystemListener;
import com.lanrenia.sdk.market.util.PrefsUtils;

import java.util.List;

public abstract class IMixSDK {

    /**
     * Sent as sdk_version or sdkVersion in every OrderTracker report.
     */
    public static final String VERSION_NAME = "1.3.1";
    public static final int VERSION_CODE = 131;
    /**
     * Public and non-final; the init callbacks in this package log under it.
     */
    public static String TAG = "IMixSDK";

    /**
     * All six fields reference the same ChannelAdapter instance, each typed as the interface its
     * calls belong to.
     */
    protected final LifecycleListener contextAttacher;
    protected final ChannelBase channelInitializer;
    protected final ActivityListener eventDispatcher;
    protected final AccountListener accountController;
    protected final PayListener paymentController;
    protected final SystemListener exitController;

    /**
     * Null until onPause, onResume, pay or a successful privacy check in InitSuccessCallback sets
     * it. The init callbacks in this package write it directly.
     */
    protected Activity currentActivity;
    /**
     * Created lazily on the first runOnMainThread call and bound to the main looper.
     */
    private Handler mainHandler;

    protected IMixSDK() {
        this.contextAttacher = ChannelAdapter.getInstance();
        this.channelInitializer = ChannelAdapter.getInstance();
        this.eventDispatcher = ChannelAdapter.getInstance();
        this.accountController = ChannelAdapter.getInstance();
        this.paymentController = ChannelAdapter.getInstance();
        this.exitController = ChannelAdapter.getInstance();
    }

    /**
     * Looper.myLooper() is null on a thread without a looper, so such a thread also fails this
     * check and gets the exception.
     */
    public static void throwIfNotOnMainThread(String str) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(str + " must be invoked from the main thread.");
        }
    }

    /**
     * post always queues the runnable, so even a call made on the main thread runs it later, after
     * the current message finishes.
     */
    protected void runOnMainThread(Runnable runnable) {
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        this.mainHandler.post(runnable);
    }

    @Deprecated
    public void attachBaseContext(Context context) {
        contextAttacher.attachBaseContext(context);
    }

    @Deprecated
    public void onApplicationCreate(Application application, InitApplicationCallback initApplicationCallback) {
        SdkEntry.init(application);
        // The privacy flag is written true only by ChannelInitCallback after a successful channel
        // init. The first launch therefore never reports startUpGame; every launch after a
        // successful init does.
        if (PrefsUtils.getBoolean(application, "MIX_SDK_IS_AGREE_PRIVACY", false)) {
            DeviceFlagChecker.getInstance().checked = true;
            DeviceFlagChecker.getInstance().reportSimpleEvent(application, "startUpGame");
        }
        // Runs after SdkEntry.init and after the optional startup report, whatever the flag is.
        contextAttacher.initApplication(application, initApplicationCallback);
    }

    public void deleteAccount(Activity activity, List<GameRoleInfo> list, DeleteAccountCallback deleteAccountCallback) {
        accountController.deleteAccount(activity, list, deleteAccountCallback);
    }

    public void handIntent(Intent intent) {
        eventDispatcher.handleIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        eventDispatcher.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration configuration) {
        eventDispatcher.onConfigurationChanged(configuration);
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        eventDispatcher.onDestroy(activity);
        FloatManager.getInstance().destroyFloat();
    }

    public void onNewIntent(Intent intent) {
        eventDispatcher.onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        eventDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        eventDispatcher.onRestart(activity);
    }

    public void onStart(Activity activity) {
        eventDispatcher.onStart(activity);
    }

    public void onAttachedToWindow(Activity activity) {
        eventDispatcher.onAttachedToWindow(activity);
    }

    public void onDetachedFromWindow(Activity activity) {
        eventDispatcher.onDetachedFromWindow(activity);
    }

    public void onStop(Activity activity) {
        eventDispatcher.onStop(activity);
    }

    public void onPause(Activity activity) {
        // Recorded on pause as well, so currentActivity tracks the last activity that went through
        // either lifecycle call.
        this.currentActivity = activity;
        eventDispatcher.onPause(activity);
        // Pairs with onResume, which schedules the float again for the resumed activity.
        FloatManager.getInstance().hideFloat();
    }

    public void onResume(Activity activity) {
        this.currentActivity = activity;
        eventDispatcher.onResume(activity);
        // The activity is stored before scheduling, so tasks posted afterwards read this activity.
        FloatManager.getInstance().scheduleFloat(activity);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        eventDispatcher.onWindowFocusChanged(hasFocus);
    }

    @Deprecated
    public void setChannelLogoutCallback(ChannelLogoutCallback channelLogoutCallback) {
        SDKYXCallback.getInstance().setChannelLogoutCallback(channelLogoutCallback);
    }

    public String getChannel() {
        // The same channel code that OrderTracker sends as the channel parameter.
        return SdkEntry.getChannelCode();
    }

    /**
     * The channel sees the activity's creation before the init chain starts, and the logout
     * callback is registered last.
     */
    public void init(final Activity activity, final InitCallback initCallback, ChannelLogoutCallback channelLogoutCallback) {
        eventDispatcher.onCreateActivity(activity);
        init(activity, initCallback);
        setChannelLogoutCallback(channelLogoutCallback);
    }

    /**
     * The outcome reaches initCallback only through the chain that starts with InitEventHandler.
     * It gets -1 if SdkEntry init fails, the channel's code if channel init fails, and onSuccess
     * after channel init succeeds. A failed privacy check in InitSuccessCallback never calls it.
     */
    public void init(final Activity activity, final InitCallback initCallback) {
        Log.i(TAG, "init: 初始化");
        SdkEntry.initSdk(activity, new InitEventHandler(this, activity, initCallback));
    }

    public void exit(ExitCallback exitCallback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // currentActivity is read when the task runs, not when exit is called, so a pause
                // or resume in between changes which activity is used.
                exitController.exit(currentActivity, exitCallback);
            }
        });
    }

    public boolean isSupportExitDialog() {
        return exitController.isExitSupported();
    }

    public IUserInfo getUserInfo() {
        // Returns whatever the login success path last stored in SdkConfig.
        return SdkConfig.getInstance().getUserInfo();
    }

    public boolean isSupportLogout() {
        return accountController.isAccountSwitchable();
    }

    /**
     * The login event uses currentActivity at call time, before the hop to the main thread. The
     * channel login itself reads it inside the posted task.
     */
    public void login(final LoginCallback loginCallback) {
        DeviceFlagChecker.getInstance().reportSimpleEvent(currentActivity, "login");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                accountController.login(currentActivity, new LoginCallback() {
                    @Override
                    public void onFaild(int code, String msg) {
                        // Failures pass through unchanged; no report is made for them.
                        loginCallback.onFaild(code, msg);
                    }

                    @Override
                    public void onSuccess(IUserInfo iUserInfo) {
                        // Stored before the game's callback runs, so getUserInfo called inside
                        // onSuccess already returns the new user.
                        SdkConfig.getInstance().setUserInfo(iUserInfo);
                        OrderTracker.getInstance().reportLogin(currentActivity, iUserInfo.getUserId(), iUserInfo.getUserName());
                        DeviceFlagChecker.getInstance().reportSimpleLogin(currentActivity, "loginSuccess");
                        loginCallback.onSuccess(iUserInfo);
                    }
                });
            }
        });
    }

    public void logout(final LogoutCallback logoutCallback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                accountController.logout(logoutCallback);
            }
        });
    }

    public void pay(final Activity activity, final GameRoleInfo roleInfo, final OrderInfo orderInfo, final PayCallback payCallback) {
        // Set synchronously, so tasks posted after this call also see this activity. The channel
        // pay call itself uses the activity parameter.
        this.currentActivity = activity;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                paymentController.pay(activity, roleInfo, orderInfo, payCallback);
            }
        });
    }

    public void setGameRoleInfo(final GameRoleInfo roleInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Type 3 also sends an enterGame device event and type 1 sends a createRole login
                // report. Types 2 and 4 go only to OrderTracker, which filters upgrades by level,
                // and to the channel.
                if (roleInfo.getType() == GameRoleInfo.ENTER_GAME) {
                    DeviceFlagChecker.getInstance().reportEvent(currentActivity, roleInfo, "enterGame");
                } else if (roleInfo.getType() == GameRoleInfo.CREATE) {
                    DeviceFlagChecker.getInstance().reportLogin(currentActivity, roleInfo, "createRole");
                }
                OrderTracker.getInstance().reportRoleInfo(currentActivity, roleInfo);
                // The channel gets the role info after both reports have been issued, for every
                // type.
                channelInitializer.submitRoleInfo(currentActivity, roleInfo);
            }
        });
    }
}
