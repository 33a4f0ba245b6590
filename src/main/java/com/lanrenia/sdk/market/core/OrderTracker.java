/*
 * Sends CPS reports for install, login, role info and payment to the ApiUrls endpoints. Each
 * report is a parameter map signed with AppUtils.getSign over only the keys present at that
 * moment, so keys added after sign are sent unsigned. A failed POST stores its query string in
 * prefs, keyed by the endpoint URL. Every later report calls flushCachedEvents, which resends
 * those entries by GET and removes each one once its response parses. One payment can also be held
 * under SP_CPS_PAY_PATCHING for retryCachedPayment.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanrenia.sdk.market.config.ApiUrls;
import com.lanrenia.sdk.market.config.SdkEntry;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.manager.SdkConfig;
import com.lanrenia.sdk.market.net.HttpClient;
import com.lanrenia.sdk.market.net.ParamEncoder;
import com.lanrenia.sdk.market.net.RequestCallback;
import com.lanrenia.sdk.market.util.AppUtils;
import com.lanrenia.sdk.market.util.DeviceUtils;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance, reached only through getInstance.
 */
public class OrderTracker {

    private OrderTracker() {}

    public static OrderTracker getInstance() {
        // Holder is initialized on the first call, and JVM class initialization makes that
        // creation happen once across threads.
        return Holder.instance;
    }

    // ================= 上报充值 =================
    public void reportPayment(Activity activity, GameRoleInfo roleInfo, OrderInfo orderInfo, String orderId) {
        // The payment cache is cleared before posting, so retryCachedPayment will not resend it
        // even if this post fails. In that case postCpsEvent stores these params in the payLogUrl
        // slot instead.
        String gid = SdkEntry.getChannelParam("game_id");
        String channelCode = SdkEntry.getChannelCode();

        Map<String, Object> params = new HashMap<>();
        params.put("uid", roleInfo.getUserId());
        params.put("username", roleInfo.getUsername());
        params.put("gid", gid);
        params.put("orderid", orderId);
        params.put("paymoney", orderInfo.getAmount());
        params.put("channel", channelCode);
        params.put("device", DeviceUtils.getDeviceId(activity));
        // Seconds as a string, by integer division: 12345678 ms gives "12345".
        params.put("time",  ""+System.currentTimeMillis() / 1000);
        // The sign covers only the nine keys set above (uid through time); the keys below are sent
        // unsigned.
        params.put("sign", AppUtils.getSign(params));
        params.put("loginType", "");
        params.put("markType", "");
        params.put("payType", "");
        params.put("sdk_version", IMixSDK.VERSION_NAME);
        params.put("login_phone", "");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);
        params.put("oaid", PrefsUtils.getString(activity, "OAID", ""));
        params.put("imei", "");

        // 清除补漏单缓存
        PrefsUtils.remove(activity, "SP_CPS_PAY_PATCHING");
        // CPS 上报
        postCpsEvent(activity, ApiUrls.payLogUrl, params);

        // 刷缓存
        flushCachedEvents(activity);
    }

    // ================= 缓存充值 =================
    public void cachePayment(Activity activity, GameRoleInfo roleInfo, OrderInfo orderInfo, String orderId) {
        // Builds the same signed keys as reportPayment but has no oaid or imei. It stores one
        // encoded string, overwriting any earlier one, so only the latest cached order survives.
        String gid = SdkEntry.getChannelParam("game_id");
        String channelCode = SdkEntry.getChannelCode();

        Map<String, Object> params = new HashMap<>();
        params.put("uid", roleInfo.getUserId());
        params.put("username", roleInfo.getUsername());
        params.put("gid", gid);
        params.put("orderid", orderId);
        params.put("paymoney", orderInfo.getAmount());
        params.put("channel", channelCode);
        params.put("device", DeviceUtils.getDeviceId(activity));
        params.put("time",   ""+System.currentTimeMillis() / 1000);
        params.put("sign", AppUtils.getSign(params));

        params.put("loginType", "");
        params.put("markType", "");
        params.put("payType", "");
        params.put("sdk_version", IMixSDK.VERSION_NAME);
        params.put("login_phone", "");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);


        PrefsUtils.putString(activity, "SP_CPS_PAY_PATCHING", ParamEncoder.encode(params));
    }

    public void retryCachedPayment(final Activity activity) {
        String payPatch = PrefsUtils.getString(activity, "SP_CPS_PAY_PATCHING", "");
        // An empty or absent cache means there is nothing to resend.
        if (TextUtils.isEmpty(payPatch)) return;
        // 清除补漏单缓存
        PrefsUtils.remove(activity, "SP_CPS_PAY_PATCHING");

        // If any of the seven keys below is missing after parsing, requireNonNull throws
        // NullPointerException, and the cache entry is already gone.
        Map<String, String> params = AppUtils.toMap(payPatch);

        // Both outcomes are ignored, so a failed retry is neither logged nor cached again.
        RequestCallback cb = new RequestCallback() {
            @Override
            public void onSuccess(String url, Object result) {
            }

            @Override
            public void onFailure(String url, Throwable e) {
            }
        };
        Map<String, Object> signedParams = new HashMap<>();
        signedParams.put("uid", Objects.requireNonNull(params.get("uid")));
        signedParams.put("username", Objects.requireNonNull(params.get("username")));
        signedParams.put("gid", Objects.requireNonNull(params.get("gid")));
        signedParams.put("orderid", Objects.requireNonNull(params.get("orderid")));
        signedParams.put("paymoney", Objects.requireNonNull(params.get("paymoney")));
        signedParams.put("channel", Objects.requireNonNull(params.get("channel")));
        signedParams.put("device", Objects.requireNonNull(params.get("device")));
        // A fresh timestamp makes the old sign stale, so the sign is recomputed over the same
        // eight keys that cachePayment signed.
        signedParams.put("time",   ""+System.currentTimeMillis() / 1000);
        String sign = AppUtils.getSign(signedParams);

        // The new sign and time overwrite those in the decoded map, which still carries the cached
        // unsigned fields such as phoneType.
        params.put("sign", sign);
        params.put("time", (String) Objects.requireNonNull(signedParams.get("time")));

        // Sent by GET directly rather than through postCpsEvent, so a failure here is not stored
        // in the payLogUrl slot.
        HttpClient.get(ApiUrls.payLogUrl + ParamEncoder.toQueryString(params), cb);
    }

    // ================= 角色信息 =================
    public void reportRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        int level = roleInfo.getGameRoleLevel();
        // For type 2 (upgrade), levels above 5 that are not multiples of 5 and below 200 are
        // skipped. Levels 3, 10 and 250 are reported, while 7 and 199 return here.
        if (roleInfo.getType() == GameRoleInfo.UPGRADE) {
            if (level > 5 && level % 5 != 0 && level < 200) return;
        }

        String gid = SdkEntry.getChannelParam("game_id");
        String channelCode = SdkEntry.getChannelCode();

        Map<String, Object> params = new HashMap<>();
        params.put("uid", roleInfo.getUserId());
        params.put("gid", gid);
        params.put("channel", channelCode);
        params.put("serverId", roleInfo.getServerID());
        params.put("serverName", roleInfo.getServerName());
        params.put("roleId", roleInfo.getGameRoleID());
        params.put("roleName", roleInfo.getGameRoleName());
        // Sends getGameRolePower when getnGameRolePower returns exactly 1, and getnGameRolePower
        // itself otherwise.
        params.put("rolePower", roleInfo.getnGameRolePower() == 1 ? roleInfo.getGameRolePower() : roleInfo.getnGameRolePower());

        params.put("roleLevel", roleInfo.getGameRoleLevel());
        params.put("roleCreateTime", roleInfo.getGameRoleCTime());
        params.put("allPayNum", roleInfo.getTotalPayAmount());
        params.put("allPayCount", roleInfo.getTotalPayTimes());
        params.put("lastLoginTime", roleInfo.getLastLoginTime());
        params.put("lastPayTime", roleInfo.getLastPayTime());
        params.put("firstPayTime", roleInfo.getFirstPayTime());
        // Stored as a long rather than a string as in the other reports, and it is included in the
        // sign.
        params.put("time", System.currentTimeMillis() / 1000);
        // A type outside 1–4 sends no roleType at all.
        switch (roleInfo.getType()) {
            case GameRoleInfo.CREATE:
                params.put("roleType", "create");
                break;
            case GameRoleInfo.UPGRADE:
                params.put("roleType", "upgrade");
                break;
            case GameRoleInfo.ENTER_GAME:
                params.put("roleType", "enterGame");
                break;
            case GameRoleInfo.EXIT_GAME:
                params.put("roleType", "exitGame");
                break;
        }
        // The sign covers every key above, including roleType; phoneType, second_channel, oaid and
        // imei are unsigned.
        String sign = AppUtils.getSign(params);
        params.put("sign", sign);
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);
        params.put("second_channel", SdkConfig.getInstance().getExtra());
        params.put("oaid", PrefsUtils.getString(activity, "OAID", ""));
        params.put("imei", "");
        postCpsEvent(activity, ApiUrls.roleInfoUrl, params);

        // 刷缓存
        flushCachedEvents(activity);
    }

    // ================= 登录上报 =================
    public void reportLogin(Activity activity, String uid, String username) {
        // The signed keys are uid, username, gid, device, channel, time and os.
        String gid = SdkEntry.getChannelParam("game_id");
        String channelCode = SdkEntry.getChannelCode();

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", username);
        params.put("gid", gid);
        params.put("device", DeviceUtils.getDeviceId(activity));
        params.put("channel", channelCode);
        params.put("time", ""+System.currentTimeMillis() / 1000);
        params.put("os", "android");
        params.put("sign", AppUtils.getSign(params));

        params.put("sdk_version", IMixSDK.VERSION_NAME);
        params.put("loginType", "");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);

        params.put("second_channel", SdkConfig.getInstance().getExtra());
        params.put("oaid", PrefsUtils.getString(activity, "OAID", ""));
        params.put("imei", "");


        // The flush runs right after the POST is queued, so if this POST fails, its params are
        // resent only at the next report's flush.
        postCpsEvent(activity, ApiUrls.loginUrl, params);
        // 刷缓存
        flushCachedEvents(activity);
    }




    /**
     * context, url and params are captured so the failure path can store the params after the
     * request ends.
     */
    private void postCpsEvent(Context context, String url, Map<String, Object> params) {
        RequestCallback cb = new RequestCallback() {
            @Override
            public void onSuccess(String requestUrl, Object result) {
                try {
                    // The response fields are parsed only for logging, so a success with
                    // unexpected JSON just logs a warning.
                    JSONObject object = new JSONObject(result.toString());
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    String data = object.getString("data");
                    Logger.d(requestUrl + " " + code + " " + msg + " " + data);
                } catch (JSONException e) {
                    Logger.warn("CPS "+ requestUrl + " " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String requestUrl, Throwable e) {
                Logger.e("CPS onFailure " + requestUrl + " " + e);
                // 上报失败时缓存参数，下次上报时重发
                PrefsUtils.putString(context, url, ParamEncoder.toQueryString(params));
            }
        };
        HttpClient.post(url, params, cb);
    }

    /**
     * Checks the four endpoint slots and resends each non-empty one.
     */
    private void flushCachedEvents(final Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put(ApiUrls.installUrl, PrefsUtils.getString(activity, ApiUrls.installUrl, ""));
        map.put(ApiUrls.loginUrl, PrefsUtils.getString(activity, ApiUrls.loginUrl, ""));
        map.put(ApiUrls.payLogUrl, PrefsUtils.getString(activity, ApiUrls.payLogUrl, ""));
        map.put(ApiUrls.roleInfoUrl, PrefsUtils.getString(activity, ApiUrls.roleInfoUrl, ""));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            final String key = entry.getKey();
            String value = entry.getValue();
            if(TextUtils.isEmpty(value)){
                continue;
            }
            RequestCallback cb = new RequestCallback() {
                @Override
                public void onSuccess(String url, Object result) {
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        int code = object.getInt("code");
                        String msg = object.getString("msg");
                        String data = object.getString("data");
                        // Removal runs only after code, msg and data are all read. A failed
                        // request or an unparsable response keeps the entry for the next flush.
                        PrefsUtils.remove(activity, key);
                        Logger.d(url + " " + code + " " + msg + " " + data);
                    } catch (JSONException e) {
                        Logger.warn("CPS "+ url + " " + e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String url, Throwable e) {
                    Logger.e("CPS onFailure " + url + " " + e);
                }
            };
            // The URL and the stored query string are joined without adding any separator.
            HttpClient.get(key + value, cb);
        }
    }

    // ================= Holder 单例 =================
    private static final class Holder {
        static final OrderTracker instance = new OrderTracker();
    }

    /**
     * SP_CPS_INSTALL defaults to true and is set false before sending, so this runs once per app
     * data even if the POST fails. On failure the params stay in the installUrl slot, and a later
     * flush resends them.
     */
    public void reportInstall(Activity  activity){

        boolean first = PrefsUtils.getBoolean(activity,"SP_CPS_INSTALL",true);
        if (!first) {
            return;
        }
        PrefsUtils.putBoolean(activity,"SP_CPS_INSTALL",false);


        String gid = SdkEntry.getChannelParam("game_id");
        String channelCode = SdkEntry.getChannelCode();

        Map<String, Object> params = new HashMap<>();
        params.put("gid",gid);
        params.put("device", DeviceUtils.getDeviceId(activity));
        params.put("channel", channelCode);
        params.put("time",  ""+System.currentTimeMillis() / 1000);
        params.put("os","android");
        params.put("imei", "");
        params.put("mac", "");
        params.put("androidid", "");
        // The signed keys are gid, device, channel, time, os, imei, mac and androidid.
        String sign = AppUtils.getSign(params);
        params.put("sign",sign);

        params.put("sdkVersion", IMixSDK.VERSION_NAME);
        params.put("loginType","");
        params.put("markType","");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);
        params.put("oaid", PrefsUtils.getString(activity, "OAID", ""));


        postCpsEvent(activity,ApiUrls.installUrl,params);
        // 刷缓存
        flushCachedEvents(activity);
    }




}
