package com.chartboost.sdk;

/**
 * Stand-in for the interstitial SDK's delegate: the calls that the stand-in Chartboost makes.
 */
public interface ChartboostDelegate
{
    boolean shouldRequestInterstitial(String location);

    boolean shouldDisplayInterstitial(String location);

    void didDisplayInterstitial(String location);

    void didCloseInterstitial(String location);
}
