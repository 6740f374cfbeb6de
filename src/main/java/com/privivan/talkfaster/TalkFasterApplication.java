/*
 * Application class that installs MultiDex as soon as the base context is attached, before
 * onCreate, and initializes Mobile Ads once per process.
 */
package com.privivan.talkfaster;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;

public class TalkFasterApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
    }
}
