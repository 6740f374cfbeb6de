package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's purchase: product id d(), token b(), and its type. */
public class g {
    private final String sku;
    private final String token;
    final String type;

    public g(String sku, String token, String type) {
        this.sku = sku;
        this.token = token;
        this.type = type;
    }

    public String d() {
        return sku;
    }

    public String b() {
        return token;
    }

    /** A purchases query's answer: code b() and the purchases a(). */
    public static class a_2 {
        private final int responseCode;
        private final List<g> purchases;

        a_2(int responseCode, List<g> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int b() {
            return responseCode;
        }

        public List<g> a() {
            return purchases;
        }
    }
}
