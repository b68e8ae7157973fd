/*
 * Value object returned by BillingCoroutines.consumePurchase, pairing a required BillingResult
 * with a possibly null purchase token; equality and hash code cover both fields.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class ConsumeResult {
    private final BillingResult billingResult;
    private final String purchaseToken;

    public ConsumeResult(BillingResult billingResult, String purchaseToken) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        this.billingResult = billingResult;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConsumeResult)) {
            return false;
        }
        final ConsumeResult consumeResult = (ConsumeResult) o;
        // Intrinsics.areEqual treats two null tokens as equal and otherwise calls equals.
        return Intrinsics.areEqual(this.billingResult, consumeResult.billingResult) && Intrinsics.areEqual(this.purchaseToken, consumeResult.purchaseToken);
    }

    @Override
    public int hashCode() {
        int hashCode = this.billingResult.hashCode();
        String purchaseToken = this.purchaseToken;
        // Uses the 31-multiplier scheme with 0 for a null token, so equal objects hash alike; with
        // a null token the hash is the BillingResult hash times 31.
        return hashCode * 31 + ((purchaseToken == null) ? 0 : purchaseToken.hashCode());
    }

    @Override
    public String toString() {
        return "ConsumeResult(billingResult=" + this.billingResult + ", purchaseToken=" + this.purchaseToken + ")";
    }
}
