/*
 * Thin wrappers over android.util.Log that send every message, at debug, info, warning or error
 * level, under the single tag MixSDKLog.
 */
package com.lanrenia.sdk.market.util;

import android.util.Log;

/**
 * SDK日志，全部写在同一个TAG下
 */
public class Logger {
    public static final String TAG = "MixSDKLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
