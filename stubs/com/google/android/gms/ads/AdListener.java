package com.google.android.gms.ads;

/**
 * Stand-in for the banner ad's listener.
 */
public abstract class AdListener
{
    public void onAdLoaded()
    {
    }
}
