/*
 * Wraps a billing client for in-app purchases and reports results through a BillingListener. The
 * constructor builds the client with this object as its purchase-update listener, then connects
 * and calls onBillingReady once connected. Each public request goes through executeServiceRequest,
 * which runs the request at once when ready is set, or connects first and runs it after a
 * successful connect. The connection callbacks set and clear ready. Purchase results from both
 * queries and live updates arrive in a(int, List) and reach onPurchasesUpdated.
 */
package com.privivan.talkfaster.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;

import java.util.List;

public class BillingManager implements h {

    private b_2 billingClient;
    private BillingListener listener;
    /**
     * Becomes true only after the connection callback reports code 0, and false after a
     * disconnect. While it is false, each request starts a fresh connection.
     */
    private boolean ready = false;
    /**
     * Kept so that launchPurchaseFlow can start the purchase screen from it.
     */
    private Activity activity;

    public BillingManager(Activity activity, BillingListener listener){
        this.activity = activity;
        this.listener = listener;

        b_2.b_3 billingBuilder = b_2.d(activity);
        // Registers this object as the client's purchase listener, so the client's updates arrive
        // in a(int, List).
        billingBuilder.b(this);
        billingClient = billingBuilder.a();

        // onBillingReady fires only when the connection returns 0; a failed connection reports
        // nothing to the listener.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                listener.onBillingReady();
            }
        });
    }

    private boolean areSubscriptionsSupported2() {
        // Only a code of 0 counts as supported, and any other code is logged.
        int responseCode = billingClient.b("subscriptions");
        if (responseCode != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    private void executeServiceRequest(Runnable runnable) {
        // If the connection attempt fails, the request is never run and the caller is not told.
        if (ready) {
            runnable.run();
        } else {
            // Not connected: connect first, then run the request
            startServiceConnection(runnable);
        }
    }

    /**
     * A successful result goes through a(0, ...), the same path as live updates, so the listener
     * handles both the same way. A failure is only logged.
     */
    private void processQueryResult(g.a_2 result) {
        // Is it a failure?
        if (billingClient == null || result.b() != 0) {
            Log.w("BillingManager", "Billing client was null or result code (" + result.b()
                    + ") was bad \u2013 quitting");
            return;
        }

        Log.d("BillingManager", "Query inventory was successful.");

        a(0, result.a());
    }

    private void startServiceConnection(final Runnable runnable) {
        billingClient.g(new d_2() {
            @Override
            public void a(int billingResponseCode) {

                // A null runnable is allowed, which makes this a plain connect.
                if (billingResponseCode == 0) {
                    ready = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
            @Override
            public void b() {
                // Clearing the flag makes the next request reconnect before it runs.
                ready = false;
            }
        });
    }

    @Override
    public void a(int resultCode, List<g> purchases) {
        // Only code 0 reaches the listener. Code 1 is logged as a cancel, and every other code is
        // logged as unknown.
        if (resultCode == 0) {
            listener.onPurchasesUpdated(purchases);
        } else if (resultCode == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.i("BillingManager", "onPurchasesUpdated() \u2013 user cancelled the purchase flow \u2013 skipping");
        } else {
            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + resultCode);
        }
    }

    /** Ends the billing connection when the screen that made this manager is destroyed. */
    public void destroy() {
        billingClient.endConnection();
    }

    public void consumePurchase(final String purchaseToken) {
        final f_2 consumeListener = new f_2() {

            @Override
            public void a(int responseCode, String purchaseToken) {
                // The client passes the code first, but onConsumeFinished takes the token first,
                // so the arguments are swapped here.
                listener.onConsumeFinished(purchaseToken, responseCode);
            }
        };

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.a(purchaseToken, consumeListener);
            }
        });
    }

    public void launchPurchaseFlow(i purchaseParams) {
        final i finalPurchaseParams = purchaseParams;

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // The flow parameters are built inside the runnable, so building waits until the
                // client is connected.
                e_2.b_2 billingFlowParams = e_2.p();
                billingFlowParams.b(finalPurchaseParams);
                e_2 billingFlowParamsObject = billingFlowParams.a();
                billingClient.c(activity, billingFlowParamsObject);
            }
        });
    }

    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                System.currentTimeMillis();

                // The result code of the in-app query alone decides success in processQueryResult.
                g.a_2 purchasesResult = billingClient.e("inapp");

                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported2()) {
                    g.a_2 subscriptionResult
                            = billingClient.e("subs");
                    // Subscriptions are added into the in-app list itself, and only when their own
                    // query returns 0. A failed subscription query is dropped silently.
                    if (subscriptionResult.b() == 0) {
                        purchasesResult.a()
                                .addAll(subscriptionResult.a());
                    }
                }

                processQueryResult(purchasesResult);

            }
        });
    }

    /**
     * This listener parameter shadows the field, so results go to the caller's k and not to the
     * BillingListener.
     */
    public void querySkuDetails(final List<String> skuList, final k listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                j.b_2 params =
                        j
                                .e();
                params.b(skuList);
                // The query type is fixed to in-app, so subscription SKUs get no details here.
                params.c("inapp");
                billingClient.f(params.a(), new k() {
                    @Override
                    public void a(int responseCode, List<i> skuDetailsList) {
                        listener.a(responseCode, skuDetailsList);
                    }
                });
            }
        });
    }
}
