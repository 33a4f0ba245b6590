/*
 * Channel-side setup: init with an Activity, fetchOaid with a context, an onGameUpdate hook, and
 * reporting a GameRoleInfo.
 */
package com.lanrenia.sdk.market.api.listener;

import android.app.Activity;
import android.content.Context;

import com.chuanqu.common.InitCallback;
import com.chuanqu.common.OaidCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

/**
 * 渠道初始化及角色信息上报
 */
public interface ChannelBase {
    void init(Activity activity, InitCallback callback);

    void fetchOaid(Context context, OaidCallback callback);

    void onGameUpdate(Activity activity);

    void submitRoleInfo(Activity activity, GameRoleInfo info);
}
