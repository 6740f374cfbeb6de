/*
 * Builds a BillingManager on a bare activity, with b_2 reset per test. Every onBillingReady and
 * each purchase's d() are recorded in heard, so the assertions compare the exact order of
 * callbacks.
 */
package com.privivan.talkfaster.billing;

import static com.privivan.talkfaster.TestHost.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.g;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final List<String> heard = new ArrayList<>();

    @Before
    public void emptyStore() {
        b_2.reset();
    }

    private BillingManager connect() {
        // The activity is created but not set up, and onConsumeFinished is ignored.
        BillingManager manager = new BillingManager(Robolectric.buildActivity(Activity.class).get(), new BillingListener() {
            @Override
            public void onBillingReady() {
                heard.add("ready");
            }

            @Override
            public void onPurchasesUpdated(List<g> purchases) {
                for (g purchase : purchases) {
                    heard.add(purchase.d());
                }
            }

            @Override
            public void onConsumeFinished(String token, int result) {
            }
        });
        idle(100);
        return manager;
    }

    @Test
    public void aRequestWaitsForTheConnectionAndIsDroppedWhenSetupFails() {
        b_2.owned.add(new g("1_usd_donation", "token", "inapp"));
        // Setup fails with code 3, so a query yields nothing, not even the ready callback.
        b_2.codes.put("setup", 3);
        BillingManager manager = connect();
        manager.queryPurchases();
        idle(100);
        assertEquals(Arrays.asList(), heard);

        b_2.codes.clear();
        // With the codes cleared, the next query reconnects first. Nothing is heard before the
        // idle, and afterwards only the owned purchase arrives, with no ready callback.
        manager.queryPurchases();
        assertEquals(Arrays.asList(), heard);
        idle(100);
        assertEquals(Arrays.asList("1_usd_donation"), heard);
    }

    @Test
    public void subscriptionsAreAddedOnlyOnSuccessAndAFailedInAppQueryIsDiscarded() {
        b_2.owned.add(new g("1_usd_donation", "token", "inapp"));
        b_2.owned.add(new g("monthly", "token2", "subs"));
        BillingManager manager = connect();
        // These queries complete without idling. The first passes both in-app and subs purchases,
        // and the second drops subs after a failing subs code. The third reports nothing at all
        // when inapp fails, even though subs succeeds.
        manager.queryPurchases();
        b_2.codes.put("subs", 6);
        manager.queryPurchases();
        b_2.codes.put("subs", 0);
        b_2.codes.put("inapp", 6);
        manager.queryPurchases();
        assertEquals(Arrays.asList("ready", "1_usd_donation", "monthly", "1_usd_donation"), heard);
    }

    @Test
    public void onlyCodeZeroPurchaseUpdatesReachTheListener() {
        BillingManager manager = connect();
        List<g> purchases = Arrays.asList(new g("2_usd_donation", "token", "inapp"));
        // Codes 1 and 7 are passed over; only the call with 0 reaches onPurchasesUpdated.
        manager.a(1, purchases);
        manager.a(7, purchases);
        manager.a(0, purchases);
        assertEquals(Arrays.asList("ready", "2_usd_donation"), heard);
    }
}
