package com.android.billingclient.api;

/** Stand-in for Play Billing's consume listener. */
public interface f_2 {
    void a(int responseCode, String purchaseToken);
}
