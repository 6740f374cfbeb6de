/*
 * Builder-made query of product ids and one type, which the billing stub's f() matches against its
 * products.
 */
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's product details query: the ids and their type. */
public class j {
    final List<String> skus;
    final String type;

    private j(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static b_2 e() {
        return new b_2();
    }

    public static class b_2 {
        private List<String> skus;
        private String type;

        public b_2 b(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public b_2 c(String type) {
            this.type = type;
            return this;
        }

        public j a() {
            return new j(skus, type);
        }
    }
}
