package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for Mobile Ads: there is no ad server here, so nothing is configured or served. */
public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized");
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
