/*
 * Stand-in for the ad SDK's callback type (outside code).
 */
package com.lanrenia.game.common;

public interface AdCallback {
    void onAdShow(String adType, String adUnitId, String adShowInfo);

    void onAdClicked(String adType, String adUnitId, String adShowInfo);

    void onAdCompleted(String adType, String adUnitId, String adShowInfo);

    void onAdSkippedVideo(String adType, String adUnitId);

    void onAdClose(String adType, String adUnitId, String adShowInfo);

    void onError(String adType, String adUnitId, String errcode, String msg);

    void onAdShowFailed(String adType, String adUnitId, String errMsg);

    void onAdLoadSuccess(String adType, String adUnitId);
}
