/*
 * Channel hooks for the Application stage: the base context first, then initApplication with a
 * completion callback.
 */
package com.lanrenia.sdk.market.api.listener;

import android.app.Application;
import android.content.Context;

import com.chuanqu.common.InitApplicationCallback;

/**
 * 渠道的Application初始化
 */
public interface LifecycleListener {
    void initApplication(Application app, InitApplicationCallback callback);

    void attachBaseContext(Context base);
}
