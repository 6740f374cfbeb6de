package com.android.billingclient.api;

/** Stand-in for Play Billing's purchase flow parameters: the product to buy. */
public class e_2 {
    final i product;

    private e_2(i product) {
        this.product = product;
    }

    public static b_2 p() {
        return new b_2();
    }

    public static class b_2 {
        private i product;

        public b_2 b(i product) {
            this.product = product;
            return this;
        }

        public e_2 a() {
            return new e_2(product);
        }
    }
}
