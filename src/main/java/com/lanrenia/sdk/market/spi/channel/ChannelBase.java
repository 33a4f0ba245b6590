/*
 * Channel hooks for startup and role reporting: attaching the current Activity, initializing the
 * SDK from a Context and the channel from an Activity (each reports through its own callback), and
 * submitting game role info.
 */
package com.lanrenia.sdk.market.spi.channel;

import android.app.Activity;
import android.content.Context;

import com.chuanqu.common.InitCallback;
import com.chuanqu.common.InitSdkCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

/**
 * 渠道初始化及角色信息上报相关接口
 */
public interface ChannelBase {

    void attachActivity(Activity activity);

    void submitRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    void initSdk(Context context, InitSdkCallback callback);
    void initChannel(Activity act, InitCallback callback);
}
