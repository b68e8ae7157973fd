package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Listener to receive response for querying purchases.
 */
public interface PurchasesListener {
    /**
     * @param billingResult A BillingResult object with response information
     * @param purchases List of purchases.
     */
    void onQueryPurchasesResponse(BillingResult billingResult, List purchases);
}
