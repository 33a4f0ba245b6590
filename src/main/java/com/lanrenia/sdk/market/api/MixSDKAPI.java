/*
 * Public facade over IMixSDK. It is a lazily created singleton whose overrides check their
 * arguments and then delegate to the superclass. Exit and pay share one 500 ms debounce, so a call
 * to either within that window after the last accepted call is dropped silently. Before pay and
 * setGameRoleInfo pass the role on, they overwrite its user id, user name and channel name from
 * the current user info and channel, replacing whatever the caller set.
 */
package com.lanrenia.sdk.market.api;

import android.app.Activity;

import com.chuanqu.common.ChannelLogoutCallback;
import com.chuanqu.common.DeleteAccountCallback;
import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.lanrenia.sdk.market.core.IMixSDK;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util.AppUtils;
import com.lanrenia.sdk.market.util.Logger;

import java.util.List;

/**
 * MixSDK对外API类
 */
public class MixSDKAPI extends IMixSDK {

    /**
     * Volatile so that a thread reading a non-null reference in the unlocked check sees a fully
     * constructed instance.
     */
    private static volatile MixSDKAPI INSTANCE;

    private MixSDKAPI() { }

    /**
     * 获取API实例
     */
    public static MixSDKAPI getInstance() {
        // The main-thread check runs on every call, not only before the first creation.
        throwIfNotOnMainThread("MixSDKAPI getInstance");

        if (INSTANCE == null) {
            synchronized (MixSDKAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MixSDKAPI();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Time of the last accepted debounced call, shared by exit and pay. It starts at 0, so the
     * very first call always passes.
     */
    private long lastInvokeTime;

    /**
     * 防止频繁点击导致的重复调用
     */
    private boolean isFastDoubleInvoke() {
        long current = System.currentTimeMillis();
        // A call is dropped only when 0 < elapsed < 500 ms. For example, with the last accepted
        // call at 10000 and current at 10300, elapsed is 300, so the call is dropped without
        // updating lastInvokeTime, which keeps the window anchored to the accepted call. An
        // elapsed of exactly 0, or a negative value when the clock moves back, lets the call
        // through.
        if (0 < current - lastInvokeTime && current - lastInvokeTime < 500) {
            Logger.i("调用无效");
            return true;
        }
        lastInvokeTime = current;
        return false;
    }

    /**
     * 账号删除
     */
    @Override
    public void deleteAccount(Activity act, List<GameRoleInfo> roleList, DeleteAccountCallback deleteAccountCallback) {
        AppUtils.checkNotNull(act, "activity is null");
        AppUtils.checkNotNull(deleteAccountCallback, "callback is null");
        super.deleteAccount(act, roleList, deleteAccountCallback);
    }
    /**
     * 退出游戏
     */
    @Override
    public void exit(ExitCallback callback) {
        // The debounce runs first, so a repeated call is dropped before its callback is even
        // checked.
        if (isFastDoubleInvoke()) { return; }

        AppUtils.checkNotNull(callback, "callback is null");
        super.exit(callback);
    }

    /**
     * 初始化SDK
     */
    @Override
    @Deprecated
    public void init(Activity activity, InitCallback callback) {
        AppUtils.checkNotNull(activity, "activity is null");
        AppUtils.checkNotNull(callback, "callback is null");
        super.init(activity, callback);
    }
    @Override
    public void init(Activity activity, InitCallback callback, ChannelLogoutCallback logoutCallback) {
        AppUtils.checkNotNull(activity, "activity is null");
        AppUtils.checkNotNull(callback, "callback is null");
        AppUtils.checkNotNull(logoutCallback, "logoutCallback is null");
        super.init(activity, callback, logoutCallback);
    }

    /**
     * 拉取登陆
     */
    @Override
    public void login(LoginCallback callback) {
        AppUtils.checkNotNull(callback, "callback is null");
        super.login(callback);
    }

    /**
     * 登出（切换帐号）
     */
    @Override
    public void logout(LogoutCallback callback) {
        AppUtils.checkNotNull(callback, "callback is null");
        super.logout(callback);
    }

    /**
     * 拉起渠道支付
     */
    @Override
    public void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback) {
        if (isFastDoubleInvoke()) { return; }

        // This is checked first because the next lines write into gameRoleInfo; the remaining
        // arguments are checked only after that write.
        AppUtils.checkNotNull(gameRoleInfo, "gameRoleInfo is null");
        //用当前用户信息和渠道覆盖这三个字段的值
        gameRoleInfo.setUserId(getUserInfo().getUserId());
        gameRoleInfo.setUsername(getUserInfo().getUserName());
        gameRoleInfo.setChannelName(getChannel());

        AppUtils.checkNotNull(activity, "activity is null");
        AppUtils.checkNotNull(orderInfo, "orderInfo is null");
        AppUtils.checkNotNull(callback, "callback is null");

        super.pay(activity, gameRoleInfo, orderInfo, callback);
    }

    /**
     * 设置游戏角色信息
     */
    @Override
    public void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        // Same overwrite as in pay: the caller's user id, user name and channel name never reach
        // the superclass.
        AppUtils.checkNotNull(gameRoleInfo, "gameRoleInfo is null");
        gameRoleInfo.setUserId(getUserInfo().getUserId());
        gameRoleInfo.setUsername(getUserInfo().getUserName());
        gameRoleInfo.setChannelName(getChannel());
        super.setGameRoleInfo(gameRoleInfo);
    }
}
