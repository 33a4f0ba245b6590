/*
 * Channel exit hooks: whether the channel offers its own exit flow, and running that exit with a
 * callback.
 */
package com.lanrenia.sdk.market.spi.channel;

import android.app.Activity;

import com.chuanqu.common.ExitCallback;

/**
 * 退出相关接口
 */
public interface SystemListener {
    boolean isExitSupported();
    void exit(Activity activity, ExitCallback callback);
}
