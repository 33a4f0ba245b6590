/*
 * Callback the game implements to learn of a logout made in channel UI.
 */
package com.chuanqu.common;

/**
 * 玩家在渠道自己的界面（如悬浮球）退出登录时回调
 */
public interface ChannelLogoutCallback {
    void channelLogout();
}
