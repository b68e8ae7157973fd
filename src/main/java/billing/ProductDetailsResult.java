/*
 * Value object produced by BillingCoroutines.queryProductDetails, pairing a required BillingResult
 * with a product details list that may be null. equals, hashCode and toString all derive from
 * these two fields.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ProductDetailsResult {
    private final BillingResult billingResult;
    private final List<ProductDetails> productDetailsList;

    public ProductDetailsResult(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // Only the result is checked; a null list is kept, so callers of getProductDetailsList
        // must handle null.
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");

        this.billingResult = billingResult;
        this.productDetailsList = productDetailsList;
    }

    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    public final List<ProductDetails> getProductDetailsList() {
        return this.productDetailsList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductDetailsResult)) {
            return false;
        }
        ProductDetailsResult productDetailsResult = (ProductDetailsResult) o;

        // Fields are compared in declaration order and the first mismatch returns false; areEqual
        // also makes two null lists equal.
        if (!Intrinsics.areEqual(this.billingResult, productDetailsResult.billingResult)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.productDetailsList, productDetailsResult.productDetailsList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        // The result hash is multiplied by 31 before the list hash is added, and a null list adds
        // 0; a result hashing to 2 with a null list gives 62.
        int hashCode = this.billingResult.hashCode() * 31;
        List list = this.productDetailsList;

        if (list == null) {
            return hashCode + 0;
        }

        return hashCode + list.hashCode();
    }

    @Override
    public String toString() {
        return "ProductDetailsResult(billingResult=" + billingResult + ", productDetailsList=" + productDetailsList + ")";
    }
}
