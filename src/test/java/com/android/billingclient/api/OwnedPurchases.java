/*
 * Adds and removes purchases in the static BillingClient.owned collection for tests, and takes the
 * collection's own lock for each change.
 */
package com.android.billingclient.api;

/**
 * Test-only: puts purchases into the billing stand-in's store of owned purchases.
 */
public final class OwnedPurchases {

    private OwnedPurchases() {
    }

    public static void own(String productId) throws Exception {
        synchronized (BillingClient.owned) {
            // The purchase JSON lists the product under productIds and derives its token from it,
            // so own("fullsubyearly") gives the token "token-fullsubyearly".
            BillingClient.owned.add(new Purchase("{\"productIds\":[\"" + productId + "\"],\"purchaseToken\":\"token-" + productId + "\"}", ""));
        }
    }

    public static void clear() {
        synchronized (BillingClient.owned) {
            BillingClient.owned.clear();
        }
    }
}
