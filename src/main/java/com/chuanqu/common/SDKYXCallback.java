package com.chuanqu.common;

/**
 * Holds the game's ChannelLogoutCallback for the channel code that sees the player log out.
 */
public class SDKYXCallback {
    private static final SDKYXCallback INSTANCE = new SDKYXCallback();

    private ChannelLogoutCallback channelLogoutCallback;

    private SDKYXCallback() {
    }

    public static SDKYXCallback getInstance() {
        return INSTANCE;
    }

    public ChannelLogoutCallback getChannelLogoutCallback() {
        return channelLogoutCallback;
    }

    public void setChannelLogoutCallback(ChannelLogoutCallback channelLogoutCallback) {
        this.channelLogoutCallback = channelLogoutCallback;
    }
}
