/*
 * Reports game events to an event endpoint, and uses the answers to two event types to decide
 * whether later reports are sent at all. The answer to a "startUpGame" report sets a device flag,
 * kept in memory and in preferences. Once that flag reads "false", reportEvent sends nothing more,
 * even after a restart. The answer to a "loginSuccess" report sets a uid flag kept only in memory,
 * and a "false" value stops the other login-path events that carry no callback. Events with role
 * info are posted with role fields and no callback, and all other events go through dispatch with
 * the common parameter set.
 */
package com.lanrenia.sdk.market.core;

import android.content.Context;

import com.lanrenia.sdk.market.config.ApiUrls;
import com.lanrenia.sdk.market.config.SdkEntry;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.manager.SdkConfig;
import com.lanrenia.sdk.market.net.HttpClient;
import com.lanrenia.sdk.market.net.RequestCallback;
import com.lanrenia.sdk.market.util.DeviceUtils;
import com.lanrenia.sdk.market.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备标志检查
 */

public class DeviceFlagChecker {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private volatile static DeviceFlagChecker instance;
    /**
     * Stays null until it is loaded from preferences or set by a startUpGame answer, and
     * afterwards holds "true" or "false".
     */
    private String cachedFlag;
    /**
     * Held in memory only, so it is null again in each new process until a loginSuccess answer
     * arrives.
     */
    private String uidFlag;
    public boolean checked = false;

    private DeviceFlagChecker() {
    }

    public static DeviceFlagChecker getInstance() {
        if (instance == null) {
            synchronized (DeviceFlagChecker.class) {
                if (instance == null) {
                    instance = new DeviceFlagChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Preferences are read only while the field is null, so a device with no stored value reads
     * them again on every call and gets null.
     */
    private String readCachedFlag(Context context) {
        if (cachedFlag == null) {
            cachedFlag = PrefsUtils.getString(context, "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", null);
        }

        return cachedFlag;
    }

    private String getUidFlag() {
        return uidFlag;
    }

    public void reportEvent(final Context context, GameRoleInfo info, String eventType) {
        // Only the exact string "false" blocks; null (not decided yet) lets the event through.
        // This check also blocks a repeat startUpGame report once the flag is false.
        if (readCachedFlag(context) != null && readCachedFlag(context).equals("false")) {
            return;
        }
        RequestCallback callback = null;
        // Calls equals on eventType, so a null event type throws NullPointerException.
        if (eventType.equals("startUpGame")) {
            callback = new RequestCallback() {
                @Override
                public void onSuccess(String url, Object content) {
                    try {
                        JSONObject json = new JSONObject(content.toString());
                        // The flag becomes "true" only when code is 1 and data.deviceFlag is 1.
                        // Any other answer, a missing key (which throws and lands in the catch) or
                        // a failed request stores "false" and silences later reportEvent calls.
                        if (json.getInt("code") == 1
                                && json.getJSONObject("data").getInt("deviceFlag") == 1) {
                            cachedFlag = "true";
                            PrefsUtils.putString(context,
                                    "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", "true");
                        } else {
                            cachedFlag = "false";
                            PrefsUtils.putString(context,
                                    "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", "false");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cachedFlag = "false";
                        PrefsUtils.putString(context,
                                "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", "false");
                    }
                }


                @Override
                public void onFailure(String url, Throwable e) {
                    cachedFlag = "false";
                    PrefsUtils.putString(context,
                            "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE", "false");
                }
            };

        } else if (info != null) {
            // Events other than startUpGame that carry role info go out with role fields and no
            // callback; with null info they fall through to dispatch with a null callback.
            dispatchRoleInfo(context, eventType, info.getGameRoleName(), info.getGameRoleID(),
                    info.getServerName(), info.getServerID());
            return;
        }

        dispatch(context, eventType, callback);
    }

    /**
     * Passes no role info, so any event type except startUpGame goes through the plain dispatch
     * path.
     */
    public void reportSimpleEvent(final Context context, String eventType) {
        reportEvent(context, null, eventType);
    }

    public void reportLogin(final Context context, GameRoleInfo info, String eventType) {
        RequestCallback callback = null;
        // loginSuccess is never blocked by uidFlag; its answer is what sets the flag.
        if (eventType.equals("loginSuccess")) {
            callback = new RequestCallback() {
                @Override
                public void onSuccess(String url, Object content) {
                    try {
                        JSONObject json = new JSONObject(content.toString());
                        if (json.getInt("code") == 1
                                && json.getJSONObject("data").getInt("uidFlag") == 1) {
                            uidFlag = "true";
                        } else {
                            uidFlag = "false";
                        }
                    } catch (Exception e) {
                        // Unlike the device flag path, a parse error leaves uidFlag at its earlier
                        // value.
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(String url, Throwable e) {
                    uidFlag = "false";

                }
            };

        } else {

            // Other login events are dropped only once uidFlag is "false"; a null or "true" flag
            // lets them through.
            if (getUidFlag() != null && getUidFlag().equals("false")) {
                return;
            }
            if (info != null) {
                dispatchRoleInfo(context, eventType, info.getGameRoleName(), info.getGameRoleID(),
                        info.getServerName(), info.getServerID());
                return;
            }
        }
        dispatch(context, eventType, callback);
    }

    public void reportSimpleLogin(Context context, String eventType) {
        reportLogin(context, null, eventType);
    }

    /**
     * Sends the event to the server; callback (null for none) gets the answer.
     */
    private void dispatch(Context context, String eventType, RequestCallback callback) {
        HttpClient.post(ApiUrls.eventUrl, eventParams(context, eventType), callback);
    }

    private void dispatchRoleInfo(Context context, String eventType, String roleName,
                                  String roleID, String serverName, String serverId) {
        // Role fields are added on top of the common event parameters built for every event.
        Map<String, Object> params = eventParams(context, eventType);
        params.put("roleName", roleName);
        params.put("roleId", roleID);
        params.put("serverName", serverName);
        params.put("serverId", serverId);
        HttpClient.post(ApiUrls.eventUrl, params, null);
    }

    private Map<String, Object> eventParams(Context context, String eventType) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", eventType);
        params.put("gid", SdkEntry.getChannelParam("game_id"));
        params.put("channel", SdkEntry.getChannelCode());
        params.put("device", DeviceUtils.getDeviceId(context));
        params.put("uid", SdkConfig.getInstance().getUserInfo().getUserId());
        // Unix time in whole seconds as a string, e.g. 1700000000123 ms / 1000 gives "1700000000".
        params.put("time", "" + System.currentTimeMillis() / 1000);
        return params;
    }
}
