/*
 * Stand-in for the Play Billing library's BillingFlowParams: the products a purchase flow of the
 * billing stand-in (BillingClient) is started for.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList;

    BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList) {
        this.productDetailsParamsList = productDetailsParamsList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<String> getProductIds() {
        List<String> ids = new ArrayList<>();
        for (ProductDetailsParams params : productDetailsParamsList) {
            ids.add(params.productDetails.getProductId());
        }
        return ids;
    }

    public static class Builder {
        private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = productDetailsParamsList;
            return this;
        }

        public BillingFlowParams build() {
            if (productDetailsParamsList.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided");
            }
            return new BillingFlowParams(productDetailsParamsList);
        }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;

        ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /**
             * This stub takes no offer token. The Play Billing library's build also throws
             * IllegalArgumentException when the details are of a subscription and no offer token
             * was set.
             */
            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new IllegalArgumentException("Product details must be set");
                }
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
