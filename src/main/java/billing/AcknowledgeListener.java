package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Callback for acknowledge response.
 */
public interface AcknowledgeListener {
    /**
     * Called to notify that an acknowledgement has finished.
     *
     * @param billingResult BillingResult of the acknowledgement.
     */
    void onAcknowledgeResponse(BillingResult billingResult);
}
