package com.google.android.gms.ads;

/** Stand-in for Mobile Ads' load error. */
public class LoadAdError {
    public final int code;
    public final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
