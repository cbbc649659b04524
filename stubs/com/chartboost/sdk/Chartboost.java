package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the interstitial ad SDK: no ad network is reached. An interstitial is cached at
 * once when the delegate agrees, shown from the cache, and closed by the back key.
 */
public class Chartboost
{
    private static ChartboostDelegate delegate;
    private static Set<String> cached = new HashSet<String>();
    private static String showing = null;

    public static void startWithAppId(Activity activity, String appId, String appSignature)
    {
        cached.clear();
        showing = null;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate)
    {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {}

    public static void onStart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    public static void setAutoCacheAds(boolean autoCache) {}

    public static void setShouldPrefetchVideoContent(boolean prefetch) {}

    public static void setShouldRequestInterstitialsInFirstSession(boolean request) {}

    public static boolean hasInterstitial(String location)
    {
        return cached.contains(location);
    }

    public static void cacheInterstitial(String location)
    {
        if (delegate.shouldRequestInterstitial(location))
            cached.add(location);
    }

    public static void showInterstitial(String location)
    {
        if (cached.contains(location) && delegate.shouldDisplayInterstitial(location))
        {
            cached.remove(location);
            showing = location;
            delegate.didDisplayInterstitial(location);
        }
    }

    /**
     * Closes a shown interstitial and returns true; returns false when none shows.
     */
    public static boolean onBackPressed()
    {
        if (showing == null)
            return false;
        String location = showing;
        showing = null;
        delegate.didCloseInterstitial(location);
        return true;
    }
}
