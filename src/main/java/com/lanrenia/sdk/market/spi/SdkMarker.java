package com.lanrenia.sdk.market.spi;

/**
 * 标记接口
 */

public interface SdkMarker {
}
