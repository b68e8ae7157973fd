package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Plain pair of a BillingResult and a purchase list with no null checks; equality is by identity
 * because neither equals nor hashCode is overridden.
 */
public final class BillingResultPurchases {
    private final List purchases;
    private final BillingResult billingResult;

    public BillingResultPurchases(BillingResult result, List purchases) {
        this.purchases = purchases;
        this.billingResult = result;
    }

    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    public final List getPurchases() {
        return this.purchases;
    }
}
