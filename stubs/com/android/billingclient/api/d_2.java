package com.android.billingclient.api;

/** Stand-in for Play Billing's connection listener: setup finished with a code, disconnected. */
public interface d_2 {
    void a(int billingResponseCode);

    void b();
}
