/*
 * Drives DonateActivity against b_2, whose products, owned list and result codes are set per test.
 * Products must turn into ordered donate buttons. A purchase, or a donation owned at startup, must
 * show the thank-you text, set the donation flags and leave owned empty. A failed product query
 * must still leave the screen usable. The flags are read through a separate AppPreferences on the
 * same application.
 */
package com.privivan.talkfaster;

import static com.privivan.talkfaster.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.i;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DonateActivityTest {
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    /**
     * b_2 is reset before every test, so owned items and codes from one test never reach the next.
     * $5 is added before $1, yet id 10000 is expected to be the $1 button, so button order does
     * not follow insertion order.
     */
    @Before
    public void stockTheStore() {
        b_2.reset();
        b_2.products.add(new i("5_usd_donation", "$5", 5000000, "inapp"));
        b_2.products.add(new i("1_usd_donation", "$1", 1000000, "inapp"));
    }

    private static DonateActivity start() {
        DonateActivity activity = Robolectric.buildActivity(DonateActivity.class).setup().get();
        // Advances the main looper by 100 ms, so work posted during setup runs before any view is
        // read.
        idle(100);
        return activity;
    }

    private static String label(DonateActivity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void productsBecomeButtonsAndAPurchaseThanksStoresAndIsConsumed() {
        DonateActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.thankYouText).getVisibility());
        assertEquals("Donate $1", label(activity, 10000));
        assertEquals("Donate $5 and remove ads", label(activity, 10001));

        activity.findViewById(10001).performClick();
        // The purchase is finished only by this call, after the $5 button was clicked. Both flags
        // must then be set and the purchase must be gone from owned.
        b_2.completePurchase();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.thankYouText).getVisibility());
        assertTrue(prefs.isDonated());
        assertTrue(prefs.isDonatedALot());
        assertTrue(b_2.owned.isEmpty());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOwnedDonationShowsTheThankYouAndOnlyPresetOnesRemoveAds() {
        // Owned before the activity starts, so it is handled at startup without any click. The $1
        // donation sets isDonated but not isDonatedALot.
        b_2.owned.add(new g("1_usd_donation", "token", "inapp"));
        DonateActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.thankYouText).getVisibility());
        assertTrue(prefs.isDonated());
        assertFalse(prefs.isDonatedALot());
        assertTrue(b_2.owned.isEmpty());
    }

    @Test
    public void aFailedProductQueryHidesTheSpinnerAndAddsNoButton() {
        // A non-zero details code makes the product query fail. The spinner must still go away and
        // the scroll view must show, with no buttons added.
        b_2.codes.put("details", 6);
        DonateActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.donateButtonsLayout)).getChildCount());
    }
}
