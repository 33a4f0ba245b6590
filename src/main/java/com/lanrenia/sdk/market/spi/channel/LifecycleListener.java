/*
 * Callbacks a channel implements for application startup: initializing against the Application
 * with a completion callback, and receiving the base context.
 */
package com.lanrenia.sdk.market.spi.channel;

import android.app.Application;
import android.content.Context;

import com.chuanqu.common.InitApplicationCallback;

/**
 * Application初始化相关的回调接口
 */
public interface LifecycleListener {

    void initApplication(Application app, InitApplicationCallback callback);

    void attachBaseContext(Context context);
}
