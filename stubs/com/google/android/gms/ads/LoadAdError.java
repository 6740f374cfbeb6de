package com.google.android.gms.ads;

/** Stand-in for Mobile Ads' load error. */
public class LoadAdError {
}
