/*
 * Value object from BillingCoroutines.queryPurchases, pairing a BillingResult with a purchase
 * list, both required non-null; equals, hashCode and toString use both fields.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PurchasesResult {
    private final BillingResult billingResult;
    private final List purchasesList;

    public PurchasesResult(BillingResult billingResult, List purchasesList) {
        // Both checks run before assignment, so a null argument throws and no half-filled instance
        // exists.
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchasesList, "purchasesList");

        this.billingResult = billingResult;
        this.purchasesList = purchasesList;
    }

    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    public final List getPurchasesList() {
        return this.purchasesList;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PurchasesResult)) {
            return false;
        }
        final PurchasesResult purchasesResult = (PurchasesResult) o;

        if (!Intrinsics.areEqual(this.billingResult, purchasesResult.billingResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.purchasesList, purchasesResult.purchasesList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // No null branch is needed because the constructor rejects nulls; the value is resultHash
        // times 31 plus listHash, so a result hashing to 1 with an empty list (list hash 1) gives
        // 31 + 1 = 32.
        return this.billingResult.hashCode() * 31 + this.purchasesList.hashCode();
    }

    @Override
    public String toString() {
        return "PurchasesResult(billingResult=" + this.billingResult + ", purchasesList=" + this.purchasesList + ")";
    }
}
