/*
 * Application base class that forwards the two earliest app lifecycle points to MixSDKAPI. It
 * passes the base context as soon as the framework attaches it, then calls onApplicationCreate
 * from onCreate with a callback that only logs success.
 */
package com.lanrenia.sdk;

import android.app.Application;
import android.content.Context;

import com.chuanqu.common.InitApplicationCallback;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.util.Logger;

/**
 * The game's Application extends this, so the SDK sees the application's context and creation.
 */
public class MixSDKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super, so the context is already attached when the SDK receives it.
        MixSDKAPI.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MixSDKAPI.getInstance().onApplicationCreate(this, new InitApplicationCallback() {
            @Override
            public void onSuccess() {
                Logger.i("initApplication success");
            }
        });
    }
}
