/*
 * Adds nothing to OaidCallback; ChannelAdapter.initSdk passes it to the channel's fetchOaid.
 */
package com.chuanqu.common;

public interface InitSdkCallback extends OaidCallback {
}
