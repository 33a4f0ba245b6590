/*
 * Hooks a channel receives for host Activity lifecycle stages, window attach, detach and focus,
 * activity results, configuration changes, new or handled intents and permission results. Its
 * method names match the calls ChannelAdapter makes on LeidianChannel.
 */
package com.lanrenia.sdk.market.api.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 渠道收到的Activity生命周期及事件
 */
public interface ActivityListener {
    void onCreated(Activity activity);

    void onStarted(Activity activity);

    void onResumed(Activity activity);

    void onPaused(Activity activity);

    void onStopped(Activity activity);

    void onRestarted(Activity activity);

    void onDestroyed(Activity activity);

    void onWindowAttached(Activity activity);

    void onWindowDetached(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onHandleIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);
}
