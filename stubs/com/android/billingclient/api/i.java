package com.android.billingclient.api;

/** Stand-in for Play Billing's product details: price text a(), price in micros b(), id c(). */
public class i {
    private final String sku;
    private final String price;
    private final long priceMicros;
    final String type;

    public i(String sku, String price, long priceMicros, String type) {
        this.sku = sku;
        this.price = price;
        this.priceMicros = priceMicros;
        this.type = type;
    }

    public String a() {
        return price;
    }

    public long b() {
        return priceMicros;
    }

    public String c() {
        return sku;
    }
}
