package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Billing client state listener to handle state changes.
 */
public interface BillingStateListener {
    /**
     * Called to notify that setup is complete.
     * @param billingResult The billing result of setup.
     */
    void onBillingSetupFinished(BillingResult billingResult);

    /**
     * Called to notify that connection to billing service was lost.
     */
    void onBillingServiceDisconnected();
}
