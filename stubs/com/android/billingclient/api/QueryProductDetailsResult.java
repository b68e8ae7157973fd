/*
 * Stand-in for the Play Billing library's QueryProductDetailsResult: the catalogue products that the
 * billing stand-in (BillingClient) found for a query.
 */
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
