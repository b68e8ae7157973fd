package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Callback for consume responses.
 */
public interface ConsumeListener {
    /**
     * Called to notify that a consumption has finished.
     *
     * @param billingResult result of the consumption.
     * @param purchaseToken purchase token of the consumed purchase.
     */
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
