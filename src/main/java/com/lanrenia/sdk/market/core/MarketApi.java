/*
 * Sends the SDK's server requests for config, order creation, user verification, order query and
 * switch checks. Each request passes its caller's map through buildParams. That method adds the
 * common app, channel, version, time and device fields, encodes the whole map with
 * AppUtils.encode, and wraps it as "data" next to a plain appId. HttpClient then posts the wrapped
 * map with the caller's callback.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.lanrenia.sdk.market.config.ApiUrls;
import com.lanrenia.sdk.market.config.SdkEntry;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.net.HttpClient;
import com.lanrenia.sdk.market.net.RequestCallback;
import com.lanrenia.sdk.market.util.AppUtils;
import com.lanrenia.sdk.market.util.DeviceUtils;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class MarketApi {

    /**
     * Holder class idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    private static final class SingletonHolder {
        private static final MarketApi INSTANCE = new MarketApi();
    }

    public static MarketApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MarketApi() {

    }

    /**
     * Adds fields to the caller's own map, so a map passed in by a caller comes back with the
     * common fields in it.
     */
    private Map<String, Object> buildParams(Context context, Map<String, Object> params) {
        params.put("appId", SdkEntry.getChannelParam("game_id"));
        params.put("channelCode", SdkEntry.getChannelCode());
        params.put("version", IMixSDK.VERSION_NAME);
        params.put("time", System.currentTimeMillis() / 1000 + "");
        // The real device id is sent only after the privacy agreement flag is stored as true;
        // until then the device field is "1".
        if (PrefsUtils.getBoolean(context, "MIX_SDK_IS_AGREE_PRIVACY", false)) {
            params.put("device", DeviceUtils.getDeviceId(context));
        } else {
            params.put("device", "1");
        }
        params.put("platform", "android");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);

        // OAID falls back to an empty string if none was saved, and imei is always sent empty.
        params.put("oaid", PrefsUtils.getString(context, "OAID", ""));
        params.put("imei", "");

        // Logs the full parameter map, device id included, before it is encoded.
        Logger.i("getParams:" + params);
        // Only appId travels in plain form; every other field is inside the encoded "data" value.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", SdkEntry.getChannelParam("game_id"));
        map.put("data", AppUtils.encode(params));
        return map;
    }

    private void postRequest(Context context, String url, Map<String, Object> params, RequestCallback callback) {
        HttpClient.post(url, buildParams(context, params), callback);
    }

    public void requestConfig(Activity activity, RequestCallback callback) {
        postRequest(activity, ApiUrls.APP_INIT_URL, new HashMap<String, Object>(), callback);
    }

    //下订单
    public void requestOrder(Activity activity, GameRoleInfo roleInfo,
                             OrderInfo orderInfo, String sExtrasParams, RequestCallback callback) {
        // Server id and name go under two key pairs, gameServerId/gameServerName and
        // serverID/serverName.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", roleInfo.getUserId());
        params.put("gameServerId", roleInfo.getServerID());
        params.put("gameServerName", roleInfo.getServerName());
        params.put("amount", orderInfo.getAmount());
        params.put("productId", orderInfo.getProductID());
        params.put("productName", orderInfo.getProductName());
        params.put("productDesc", orderInfo.getProductDesc());
        // The server key getCoin carries the order's count.
        params.put("getCoin", orderInfo.getCount());
        params.put("cpOrderId", orderInfo.getCPOrderID());
        params.put("extrasParams", orderInfo.getExtrasParams());
        params.put("gameRoleId", roleInfo.getGameRoleID());
        params.put("gameRoleName", roleInfo.getGameRoleName());
        params.put("gameRoleLevel", roleInfo.getGameRoleLevel());
        params.put("serverID", roleInfo.getServerID());
        params.put("serverName", roleInfo.getServerName());
        params.put("sExtrasParams", sExtrasParams);
        postRequest(activity, ApiUrls.CREATE_ORDER_URL, params, callback);

    }

    public void requestVerifyUser(Activity activity, Map<String, Object> params, RequestCallback callback) {
        // The caller's map gets the common fields added in place before it is encoded.
        postRequest(activity, ApiUrls.VALID_USER_URL, params, callback);
    }

    public void requestQueryOrder(Activity activity, Map<String, Object> params, RequestCallback callback) {
        postRequest(activity, ApiUrls.QUERY_ORDER_URL, params, callback);
    }

    public void requestSwitch(Activity activity, String switchCode, String uid, RequestCallback callback) {
        // A fresh map is built here, so no caller map is changed.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("switchCode", switchCode);
        params.put("uid", uid);
        postRequest(activity, ApiUrls.CHECK_SWITCH_URL, params, callback);
    }
}
