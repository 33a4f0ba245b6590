package com.lanrenia.sdk.market.config;

/**
 * Server addresses, under the server_url of the local configuration (read by SdkEntry.init
 * before any request is made).
 */
public class ApiUrls {
    private static final String BASE_URL = SdkEntry.getChannelParam("server_url");

    public static final String APP_INIT_URL = BASE_URL + "/sdk/init";
    public static final String VALID_USER_URL = BASE_URL + "/sdk/user/verify";
    public static final String CREATE_ORDER_URL = BASE_URL + "/sdk/order/create";
    public static final String QUERY_ORDER_URL = BASE_URL + "/sdk/order/query";
    public static final String CHECK_SWITCH_URL = BASE_URL + "/sdk/switch";

    public static final String installUrl = BASE_URL + "/cps/install";
    public static final String loginUrl = BASE_URL + "/cps/login";
    public static final String payLogUrl = BASE_URL + "/cps/pay";
    public static final String roleInfoUrl = BASE_URL + "/cps/role";
    // device events of DeviceFlagChecker
    public static final String eventUrl = BASE_URL + "/cps/event";
}
