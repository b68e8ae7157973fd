/*
 * Immutable carrier for a product type string, built only through ProductTypeParamsBuilder and
 * passed to queryPurchasesAsync by BillingCoroutines.queryPurchases.
 */
package billing;

/**
 * Params for querying products of a particular type.
 */
public final class ProductTypeParams {
    private final String productType;

    public static ProductTypeParamsBuilder newBuilder() {
        return new ProductTypeParamsBuilder();
    }

    public final String getProductType() {
        return this.productType;
    }

    public static class ProductTypeParamsBuilder {
        private String productType;

        /**
         * Static accessor so the outer constructor can read the builder's private field.
         */
        static String getProductType(ProductTypeParamsBuilder builder) {
            return builder.productType;
        }

        public ProductTypeParams build() {
            // Only null is rejected; the string itself is not checked against any set of known
            // types.
            if (this.productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new ProductTypeParams(this);
        }

        public ProductTypeParamsBuilder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        ProductTypeParamsBuilder() {
        }
    }

    ProductTypeParams(ProductTypeParamsBuilder builder) {
        this.productType = ProductTypeParamsBuilder.getProductType(builder);
    }
}
