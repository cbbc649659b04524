package com.google.android.gms.ads;

/**
 * Stand-in for a banner ad request: it carries nothing, as no ad network is reached.
 */
public class AdRequest
{
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder
    {
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
