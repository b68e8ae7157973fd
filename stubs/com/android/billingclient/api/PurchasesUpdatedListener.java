/*
 * Stand-in for the Play Billing library's PurchasesUpdatedListener: the billing stand-in
 * (BillingClient) calls it when a purchase flow ends, always unpaid (no purchases).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
