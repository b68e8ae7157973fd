package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Callback for querying product details.
 */
public interface ProductDetailsListener {
    /**
     * Called to notify that querying product details is done.
     *
     * @param billingResult billingResult
     * @param productDetailsList productDetailsList
     */
    void onProductDetailsResponse(BillingResult billingResult,
                                  List productDetailsList);
}
