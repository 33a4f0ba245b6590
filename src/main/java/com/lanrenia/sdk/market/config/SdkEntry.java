/*
 * The local configuration (assets/mix_config.properties: game_id, appkey, channel_code,
 * server_url) and the first server call of init, which fetches the server's configuration into
 * SdkConfig.
 */
package com.lanrenia.sdk.market.config;

import android.app.Activity;
import android.app.Application;

import com.chuanqu.common.EventCallback;
import com.lanrenia.sdk.market.core.MarketApi;
import com.lanrenia.sdk.market.manager.SdkConfig;
import com.lanrenia.sdk.market.net.RequestCallback;
import com.lanrenia.sdk.market.util.Logger;
import com.lanrenia.sdk.market.utils.ResUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkEntry {
    public static final String CONFIG_FILE = "mix_config.properties";

    /**
     * Static and filled by init; before that, and for keys the file lacks, getChannelParam yields
     * an empty string.
     */
    private static final Properties PARAMS = new Properties();

    /**
     * Must run before ApiUrls is first used, because its static fields read server_url once when
     * that class loads. A missing or unreadable file is only logged, which leaves every param
     * empty.
     */
    public static void init(Application application) {
        ResUtils.init(application);
        try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
            // Reading through a UTF-8 reader keeps non-ASCII values intact, whereas
            // Properties.load on a raw stream assumes ISO-8859-1.
            PARAMS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e("read " + CONFIG_FILE + " failed: " + e);
        }
    }

    /**
     * A value of the local configuration, "" when absent.
     */
    public static String getChannelParam(String key) {
        return PARAMS.getProperty(key, "");
    }

    /**
     * The channel code, e.g. "leidian".
     */
    public static String getChannelCode() {
        return getChannelParam("channel_code");
    }

    /**
     * Asks the server for its configuration through MarketApi. Only a reply whose code is 1 has
     * its data object stored in SdkConfig and ends in success. Any other code, a malformed body, a
     * missing data field or a failed request ends in onFailed.
     */
    public static void initSdk(Activity activity, final EventCallback callback) {
        MarketApi.getInstance().requestConfig(activity, new RequestCallback() {
            @Override
            public void onSuccess(String url, Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    if (object.getInt("code") != 1) {
                        Logger.e("init config refused: " + result);
                        callback.onFailed();
                        return;
                    }
                    SdkConfig.getInstance().setConfig(object.getJSONObject("data"));
                    callback.onSuccess();
                } catch (JSONException e) {
                    Logger.e("init config unreadable: " + e);
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(String url, Throwable e) {
                callback.onFailed();
            }
        });
    }
}
