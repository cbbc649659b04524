package com.unity3d.ads.android;

/**
 * Stand-in for the video ad SDK's listener.
 */
public interface IUnityAdsListener
{
    void onFetchCompleted();

    void onFetchFailed();

    void onShow();

    void onHide();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);
}
