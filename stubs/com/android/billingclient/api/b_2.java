package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Play Billing client: a store that answers unpaid, since no payment can be made
 * here. Only a test's own call adds products or owned purchases, completes the purchase it
 * launched, or sets the response code of a call.
 */
public class b_2 {
    /** The store's products. */
    public static final List<i> products = new ArrayList<>();
    /** The purchases owned until consumed. */
    public static final List<g> owned = new ArrayList<>();
    /** Response codes by call ("setup", "inapp", "subs", "details"); 0 where none is set. */
    public static final Map<String, Integer> codes = new HashMap<>();
    private static b_2 launchingClient;
    private static i launchedProduct;

    private final h purchasesListener;

    private b_2(h purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static b_3 d(Context context) {
        return new b_3();
    }

    public static class b_3 {
        private h purchasesListener;

        public b_3 b(h purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public b_2 a() {
            return new b_2(purchasesListener);
        }
    }

    /** Connection setup answers on the main looper after this returns. */
    public void g(final d_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(code("setup"));
            }
        });
    }

    /** No billing service is bound here, so ending the connection has nothing to unbind. */
    public void endConnection() {
    }

    /** Only subscriptions are supported (0); other features answer -2. */
    public int b(String feature) {
        return "subscriptions".equals(feature) ? 0 : -2;
    }

    public g.a_2 e(String type) {
        List<g> purchases = new ArrayList<>();
        for (g purchase : owned) {
            if (purchase.type.equals(type)) {
                purchases.add(purchase);
            }
        }
        return new g.a_2(code(type), purchases);
    }

    public void f(j params, k listener) {
        List<i> found = new ArrayList<>();
        for (i product : products) {
            if (params.skus.contains(product.c()) && product.type.equals(params.type)) {
                found.add(product);
            }
        }
        listener.a(code("details"), found);
    }

    /** Records the product; with no payment possible here the flow answers 1 (cancelled). */
    public int c(Activity activity, e_2 params) {
        launchingClient = this;
        launchedProduct = params.product;
        purchasesListener.a(1, null);
        return 0;
    }

    /** Consuming answers 0 with the token of an owned purchase, 8 (not owned) otherwise. */
    public void a(String token, f_2 listener) {
        for (g purchase : owned) {
            if (purchase.b().equals(token)) {
                owned.remove(purchase);
                listener.a(0, token);
                return;
            }
        }
        listener.a(8, token);
    }

    /** A test's own call: the purchase last launched completes and is owned until consumed. */
    public static void completePurchase() {
        g purchase = new g(launchedProduct.c(), UUID.randomUUID().toString(), launchedProduct.type);
        owned.add(purchase);
        launchingClient.purchasesListener.a(0, new ArrayList<>(Collections.singletonList(purchase)));
    }

    /** A test's own call: empties the store. */
    public static void reset() {
        products.clear();
        owned.clear();
        codes.clear();
        launchingClient = null;
        launchedProduct = null;
    }

    private static int code(String call) {
        Integer code = codes.get(call);
        return code == null ? 0 : code;
    }
}
