package com.google.android.gms.ads;

/** Stand-in for Mobile Ads' ad listener: the callbacks an AdView reports to. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
