package com.unity3d.ads.android;

import android.app.Activity;

import java.util.HashMap;

/**
 * Stand-in for the video ad SDK: no ad network is reached. init reports a finished fetch, and a
 * shown video plays to its end at once.
 */
public class UnityAds
{
    public static final String DEFAULT_REWARD_ITEM = "default";

    /**
     * True once a fetch finished; a test may clear it to have no videos.
     */
    public static boolean videosReady = false;

    private static IUnityAdsListener listener;
    private static String rewardItemKey = DEFAULT_REWARD_ITEM;

    public static void init(Activity startActivity, String gameId, IUnityAdsListener unityAdsListener)
    {
        listener = unityAdsListener;
        videosReady = true;
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity currentActivity) {}

    public static boolean canShowAds()
    {
        return videosReady;
    }

    public static void setZone(String zoneId)
    {
        rewardItemKey = DEFAULT_REWARD_ITEM;
    }

    public static void setZone(String zoneId, String rewardItem)
    {
        rewardItemKey = rewardItem;
    }

    public static void setDefaultRewardItemAsRewardItem()
    {
        rewardItemKey = DEFAULT_REWARD_ITEM;
    }

    public static void show(HashMap<String, Object> options)
    {
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(rewardItemKey, false);
        listener.onHide();
    }
}
