/*
 * Hooks a channel implements to receive forwarded Activity lifecycle and event calls: create,
 * start, resume, pause, stop, restart and destroy, plus activity results, configuration and intent
 * changes, permission results, window focus, and attaching to and detaching from the window.
 * Lifecycle methods receive the Activity, while the result, configuration and intent methods
 * receive only the event data.
 */
package com.lanrenia.sdk.market.spi.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity相关的生命周期回调接口
 */

public interface ActivityListener {

    void onCreateActivity(Activity act);

    void onStart(Activity act);

    void onResume(Activity act);

    void onPause(Activity act);

    void onStop(Activity act);

    void onRestart(Activity act);

    void onDestroy(Activity act);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);

    void handleIntent(Intent intent);

    void onAttachedToWindow(Activity act);
    void onDetachedFromWindow(Activity act);
}
