package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's product details listener. */
public interface k {
    void a(int responseCode, List<i> skuDetailsList);
}
