/*
 * Screen that lists donation items to buy and records completed donations. onCreate builds a
 * BillingManager that reports back to the inner BillingCallbacks. When billing is ready, the
 * callbacks query owned purchases and the details of every donation SKU. Details arrive in a(),
 * which adds one button per item; each button starts a purchase flow. Purchase updates set the
 * donated flags in AppPreferences, consume each purchase and reveal the thank-you text. The
 * activity and its callbacks share the preferences and billingManager fields, and onDestroy calls
 * destroy() on the manager.
 */
package com.privivan.talkfaster;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.billingclient.api.g;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.privivan.talkfaster.billing.BillingListener;
import com.privivan.talkfaster.billing.BillingManager;
import com.privivan.talkfaster.billing.DonationSkus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DonateActivity extends AppCompatActivity {

    private AppPreferences preferences;
    private BillingManager billingManager;
    /**
     * Used only as the tag for the purchase log line in onPurchasesUpdated.
     */
    private String logTag = "Donate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        preferences = new AppPreferences(this);
        // Created after preferences is assigned, because the callbacks write to preferences when
        // purchases arrive.
        billingManager = new BillingManager(this, new BillingCallbacks());

        // Reveals the thank-you text at once if an earlier donation was stored; otherwise it keeps
        // the visibility set in the layout.
        showThankYou();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the manager release whatever it holds once this screen is gone.
        billingManager.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow enabled in onCreate reports this id; finishing returns to the screen that
        // opened this one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showThankYou() {
        if (preferences.isDonated()) {
            findViewById(R.id.thankYouText).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives both the billing lifecycle events (BillingListener) and the item details result (k,
     * through a()), so the same object is passed back as the details listener.
     */
    class BillingCallbacks implements BillingListener, k {


        @Override
        public void a(int responseCode, List<i> list) {
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            if (responseCode == 0 && list != null) {
                LinearLayout donateButtonsLayout = findViewById(R.id.donateButtonsLayout);
                Collections.sort(list, new Comparator<i>() {
                    @Override
                    public int compare(i o1, i o2) {
                        // Orders ascending by b(); for example, values 2000000 and 1000000 give
                        // 1000000, so the first item is placed after the second.
                        return (int)(o1.b() - o2.b());
                    }
                });
                // special skus for remove ads in addition to donation
                List<String> skus = DonationSkus.getPresetDonationSkus();
                // Each generated button gets its own view id: 10000, 10001 and so on in sorted
                // order.
                int id = 10000;
                for (i details : list) {
                    Button donateButton = new Button(new ContextThemeWrapper(DonateActivity.this, R.style.WatchTutorialButton), null, R.style.WatchTutorialButton);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 20dp converted to pixels for this screen's density, so 40 px at density 2.0;
                    // the top margin of 20 is in raw pixels.
                    int sideInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getApplicationContext().getResources().getDisplayMetrics());
                    lp.setMargins(sideInPixels, 20, sideInPixels, 0);
                    donateButton.setLayoutParams(lp);
                    // Items whose c() is one of the preset SKUs also get the remove-ads wording;
                    // both labels format details.a() into the string.
                    if (skus.contains(details.c())) {
                        donateButton.setText(getString(R.string.donateButtonAndRemoveAds, details.a()));
                    } else {
                        donateButton.setText(getString(R.string.donateButton, details.a()));
                    }
                    donateButton.setId(id++);
                    donateButton.setTextColor(getResources().getColor(R.color.bg_slider_screen2));
                    donateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each listener captures its own loop item, so a tap buys the item
                            // shown on that button.
                            billingManager.launchPurchaseFlow(details);
                        }
                    });
                    donateButtonsLayout.addView(donateButton);
                }
            }
        }

        @Override
        public void onPurchasesUpdated(List<g> list) {
            if (list.size() > 0) {
                findViewById(R.id.thankYouText).setVisibility(View.VISIBLE);
            }
            List<String> skus = DonationSkus.getPresetDonationSkus();
            for (g purchase : list) {
                Log.i(logTag, "&&& purchase "+purchase.d());
                preferences.setDonated(true);
                if (skus.contains(purchase.d())) {
                    preferences.setDonatedALot(true);
                }
                // The consume result arrives in onConsumeFinished, which ignores it.
                billingManager.consumePurchase(purchase.b());
            }
            showThankYou();
        }

        @Override
        public void onConsumeFinished(String token, int result) {
        }

        @Override
        public void onBillingReady() {
            billingManager.queryPurchases();
            billingManager.querySkuDetails(DonationSkus.getAllDonationSkus(), this);
        }
    }
}
