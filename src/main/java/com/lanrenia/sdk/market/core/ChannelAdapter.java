/*
 * The one object IMixSDK reaches the channel through, typed as the six spi interfaces; every
 * call goes to LeidianChannel.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.chuanqu.common.DeleteAccountCallback;
import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitApplicationCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.InitSdkCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.spi.channel.AccountListener;
import com.lanrenia.sdk.market.spi.channel.ActivityListener;
import com.lanrenia.sdk.market.spi.channel.ChannelBase;
import com.lanrenia.sdk.market.spi.channel.LifecycleListener;
import com.lanrenia.sdk.market.spi.channel.PayListener;
import com.lanrenia.sdk.market.spi.channel.SystemListener;

import java.util.List;

public class ChannelAdapter implements AccountListener, ActivityListener, ChannelBase,
        LifecycleListener, PayListener, SystemListener {
    /**
     * Eager singleton with no state of its own, so every call depends only on LeidianChannel's
     * instance.
     */
    private static final ChannelAdapter INSTANCE = new ChannelAdapter();

    private ChannelAdapter() {
    }

    public static ChannelAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * LeidianChannel is looked up on each call rather than cached, so every call reaches whatever
     * LeidianChannel.getInstance returns at that moment.
     */
    private LeidianChannel channel() {
        return LeidianChannel.getInstance();
    }

    /**
     * The spi callbacks below have their own names, and each forwards to the LeidianChannel method
     * for the same event. For example, onCreateActivity goes to onCreated and onAttachedToWindow
     * goes to onWindowAttached.
     */
    @Override
    public void onCreateActivity(Activity act) {
        channel().onCreated(act);
    }

    @Override
    public void onStart(Activity act) {
        channel().onStarted(act);
    }

    @Override
    public void onAttachedToWindow(Activity act) {
        channel().onWindowAttached(act);
    }

    @Override
    public void onDetachedFromWindow(Activity act) {
        channel().onWindowDetached(act);
    }

    @Override
    public void onStop(Activity act) {
        channel().onStopped(act);
    }

    @Override
    public void onPause(Activity act) {
        channel().onPaused(act);
    }

    @Override
    public void onResume(Activity act) {
        channel().onResumed(act);
    }

    @Override
    public void onDestroy(Activity act) {
        channel().onDestroyed(act);
    }

    @Override
    public void onRestart(Activity act) {
        channel().onRestarted(act);
    }

    /**
     * handleIntent goes to onHandleIntent, which is separate from the onNewIntent forwarding
     * below.
     */
    @Override
    public void handleIntent(Intent intent) {
        channel().onHandleIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channel().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        channel().onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        channel().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        channel().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        channel().onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean isAccountSwitchable() {
        return channel().isAccountSwitchable();
    }

    @Override
    public void login(Activity activity, LoginCallback callback) {
        channel().login(activity, callback);
    }

    @Override
    public void logout(LogoutCallback callback) {
        channel().logout(callback);
    }

    /**
     * The role list and callback pass through as given; this adapter neither checks nor copies
     * them.
     */
    @Override
    public void deleteAccount(Activity act, List<GameRoleInfo> roleList, DeleteAccountCallback deleteAccountCallback) {
        channel().deleteAccount(act, roleList, deleteAccountCallback);
    }

    @Override
    public void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback) {
        channel().pay(activity, gameRoleInfo, orderInfo, callback);
    }

    /**
     * attachActivity is the point where the channel's onGameUpdate hook runs.
     */
    @Override
    public void attachActivity(Activity activity) {
        channel().onGameUpdate(activity);
    }

    @Override
    public void submitRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        channel().submitRoleInfo(activity, gameRoleInfo);
    }

    /**
     * initSdk does no setup of its own here. It forwards to fetchOaid, and because InitSdkCallback
     * extends OaidCallback, the same callback object is accepted.
     */
    @Override
    public void initSdk(Context context, InitSdkCallback callback) {
        channel().fetchOaid(context, callback);
    }

    /**
     * initChannel is the channel's init with an InitCallback, and it is separate from initSdk
     * above.
     */
    @Override
    public void initChannel(Activity act, InitCallback callback) {
        channel().init(act, callback);
    }

    /**
     * These Application-stage calls take no Activity, so they can be made before any screen
     * exists.
     */
    @Override
    public void initApplication(Application app, InitApplicationCallback callback) {
        channel().initApplication(app, callback);
    }

    @Override
    public void attachBaseContext(Context context) {
        channel().attachBaseContext(context);
    }

    /**
     * The values of isExitSupported and isAccountSwitchable come straight from the channel, with
     * no default applied here.
     */
    @Override
    public boolean isExitSupported() {
        return channel().isExitSupported();
    }

    @Override
    public void exit(Activity activity, ExitCallback callback) {
        channel().exit(activity, callback);
    }
}
