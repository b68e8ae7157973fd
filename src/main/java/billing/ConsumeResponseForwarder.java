/*
 * Adapts a single-argument BillingResult callback to ConsumeListener by adding the purchase token
 * from the ConsumeParams captured at construction.
 */
package billing;

import androidx.core.util.Consumer;

import com.android.billingclient.api.BillingResult;

public final class ConsumeResponseForwarder implements Consumer<BillingResult> {
    public final ConsumeListener listener;
    public final ConsumeParams params;

    public ConsumeResponseForwarder(ConsumeListener consumeListener, ConsumeParams consumeParams) {
        this.listener = consumeListener;
        this.params = consumeParams;
    }

    @Override
    public final void accept(BillingResult billingResult) {
        // The token is read when the response arrives, not when the forwarder is built.
        listener.onConsumeResponse(billingResult, params.getPurchaseToken());
    }
}
