/*
 * Holds fixed lists of donation product IDs: a preset subset of four, and the full set of six.
 * Each call builds a new mutable list.
 */
package com.privivan.talkfaster.billing;

import java.util.ArrayList;
import java.util.List;

public class DonationSkus {
    public static List<String> getPresetDonationSkus() {
        List<String> skus = new ArrayList<>();

        skus.add("5_usd_donation");
        skus.add("10_usd_donation");
        skus.add("20_usd_donation");
        skus.add("50_usd_donation");

        return skus;
    }

    /**
     * The full set adds the 1 and 2 donations before the preset four, keeping them in ascending
     * order.
     */
    public static List<String> getAllDonationSkus() {
        List<String> skus = new ArrayList<>();

        skus.add("1_usd_donation");
        skus.add("2_usd_donation");
        skus.add("5_usd_donation");
        skus.add("10_usd_donation");
        skus.add("20_usd_donation");
        skus.add("50_usd_donation");

        return skus;
    }
}
