package com.lanrenia.sdk.market.net;

/**
 * Result of an HttpClient request, delivered on the main thread.
 */
public interface RequestCallback {
    void onSuccess(String url, Object result);

    void onFailure(String url, Throwable e);
}
