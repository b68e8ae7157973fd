package billing;

import androidx.core.util.Consumer;

import com.android.billingclient.api.BillingResult;

public final class ConsumeResponseForwarder implements Consumer {
    public final ConsumeListener listener;
    public final ConsumeParams params;

    public ConsumeResponseForwarder(ConsumeListener consumeListener, ConsumeParams consumeParams) {
        this.listener = consumeListener;
        this.params = consumeParams;
    }

    @Override
    public final void accept(Object obj) {
        ConsumeListener consumeListener = this.listener;
        ConsumeParams consumeParams = this.params;
        // The token comes from the request params, not from the response object.
        consumeListener.onConsumeResponse((BillingResult) obj, consumeParams.getPurchaseToken());
    }
}
