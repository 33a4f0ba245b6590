/*
 * Channel exit: whether the channel has its own exit flow, and running that flow.
 */
package com.lanrenia.sdk.market.api.listener;

import android.app.Activity;

import com.chuanqu.common.ExitCallback;

/**
 * 渠道退出
 */
public interface SystemListener {
    boolean isExitSupported();

    void exit(Activity activity, ExitCallback callback);
}
