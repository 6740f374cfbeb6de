/*
 * Callbacks that BillingManager uses to report readiness, purchase updates and consume results to
 * its owner.
 */
package com.privivan.talkfaster.billing;

import com.android.billingclient.api.g;

import java.util.List;

public interface BillingListener {
    void onBillingReady();
    void onPurchasesUpdated(List<g> purchases);
    void onConsumeFinished(String token, int result);
}
