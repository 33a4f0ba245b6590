/*
 * Connects the market channel base class to the Leidian SDK through one LeidianSdkAdapter held by
 * a singleton. Init, login, exit, role submission and payment are passed to the adapter.
 * Application init and logout report success at once without calling it. Role and order data are
 * first copied into the SDK's own LdGameInfo and LdPayInfo objects. The user's id and token are
 * added to the base class's user parameters.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Application;

import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitApplicationCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdPayInfo;
import com.lanrenia.sdk.market.config.SdkEntry;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.leidian.LeidianSdkAdapter;

import java.util.Map;

import org.json.JSONObject;

/**
 * 雷电联运渠道
 */

public class LeidianChannel extends BaseMarketChannel {
    /**
     * Created once with the singleton and shared by every call on this channel.
     */
    private final LeidianSdkAdapter client;
    private volatile static LeidianChannel instance;
    private LeidianChannel(){
        client=new LeidianSdkAdapter();
    }

    public static LeidianChannel getInstance() {
        if (instance == null) {
            synchronized (LeidianChannel.class) {
                if (instance == null) {
                    instance = new LeidianChannel();
                }
            }
        }
        return instance;
    }

    public String getChannelName() {
        return "leidian";
    }

    @Override
    public boolean isExitSupported() {
        return true;
    }

    @Override
    public void initApplication(Application app, InitApplicationCallback callback) {
        // The callback is called synchronously, with no channel work done during application
        // start.
        callback.onSuccess();
    }

    @Override
    public void init(Activity activity, InitCallback callback) {
        // The channel parameter "appkey" is passed with the activity and the init callback, which
        // the adapter reports to.
        client.empower(activity,SdkEntry.getChannelParam("appkey"),callback);
    }

    @Override
    public boolean isAccountSwitchable() {
        return false;
    }


    @Override
    public void logout(LogoutCallback callback) {
         // No call goes to the Leidian SDK; logout succeeds at once.
         callback.onSuccess();
    }

    @Override
    public void exit(Activity activity, ExitCallback callback) {
        client.showExitView(activity,callback);
    }
    @Override
    public void submitRoleInfo(Activity activity, GameRoleInfo info){
        LdGameInfo ldGameInfo = new LdGameInfo();
        ldGameInfo.serverId = info.getServerID();
        ldGameInfo.serverName = info.getServerName();
        ldGameInfo.roleId = info.getGameRoleID();
        ldGameInfo.roleName = info.getGameRoleName();
        ldGameInfo.roleType = info.getProfession();
        // Level becomes a string by concatenation, e.g. 35 gives "35".
        ldGameInfo.level = info.getGameRoleLevel() + "";
        ldGameInfo.money = info.getBalance();
        ldGameInfo.partyName = info.getPartyName();
        ldGameInfo.vipLevel = info.getVipLevel();
        // The cast to int drops any fractional part or high-order bits of the power value.
        ldGameInfo.powerNum = (int) info.getnGameRolePower();
        client.enterGame(activity,ldGameInfo);
    }


    @Override
    protected void channelLogin(Activity activity, LoginCallback callback) {
        // The base class login runs first, then the adapter login is given the same callback.
        super.channelLogin(activity, callback);
        client.login(activity,callback);
    }
    @Override
    protected Map<String, Object> getUserParams(Activity activity, IUserInfo userInfo) {
        Map<String, Object> params = super.getUserParams(activity, userInfo);
        params.put("useruid", userInfo.getUserId());
        params.put("usertoken", userInfo.getUserToken());
        return params;
    }
    @Override
    protected boolean beforePay(Activity activity, JSONObject signBean, GameRoleInfo roleInfo, OrderInfo orderInfo, IPayInfo payInfo, String cpOrderId, PayCallback callback) {
        // The base class result is ignored, and this method always returns false after handing the
        // payment to the adapter.
        super.beforePay(activity, signBean, roleInfo, orderInfo, payInfo, cpOrderId, callback);
         LdPayInfo ldPayInfo = new LdPayInfo();
         // Uses the cpOrderId argument as the order id, not the CP order id inside orderInfo; the
         // amount is turned into a string.
         ldPayInfo.orderId = cpOrderId;
         ldPayInfo.amount = orderInfo.getAmount() + "";
         ldPayInfo.productId = orderInfo.getProductID();
         ldPayInfo.productName = orderInfo.getProductName();
         ldPayInfo.productDesc = orderInfo.getProductDesc();
         ldPayInfo.roleId = roleInfo.getGameRoleID();
         ldPayInfo.roleName = roleInfo.getGameRoleName();
         ldPayInfo.serverId = roleInfo.getServerID();
         ldPayInfo.serverName = roleInfo.getServerName();
         client.pay(activity, ldPayInfo, payInfo,callback);
        return false;
    }
}
