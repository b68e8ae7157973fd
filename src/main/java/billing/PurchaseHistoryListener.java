/*
 * Single-method callback receiving a BillingResult together with a QueryProductDetailsResult.
 */
package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Callback for purchase history responses.
 */
public interface PurchaseHistoryListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, com.android.billingclient.api.QueryProductDetailsResult purchaseHistoryRecordList);
}
