/*
 * Carries one purchase token; outside this package an instance can only be obtained through
 * AcknowledgeParamsBuilder, which refuses to build without a token.
 */
package billing;

/**
 * Params containing a purchase token.
 */
public final class AcknowledgeParams {

    private String purchaseToken;

    public static AcknowledgeParamsBuilder newBuilder() {
        return new AcknowledgeParamsBuilder();
    }

    /**
     * Package-private hook that lets the builder fill the private field of a fresh instance.
     */
    static void setPurchaseToken(AcknowledgeParams params, String purchaseToken) {
        params.purchaseToken = purchaseToken;
    }

    public final static class AcknowledgeParamsBuilder {

        private String purchaseToken;

        AcknowledgeParamsBuilder() {

        }

        public AcknowledgeParams build() {
            // Only null is rejected, so an empty token string builds normally; each build returns
            // a new instance, so reusing the builder does not change earlier results.
            if (this.purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            final AcknowledgeParams acknowledgeParams = new AcknowledgeParams();
            AcknowledgeParams.setPurchaseToken(acknowledgeParams, this.purchaseToken);
            return acknowledgeParams;
        }

        public AcknowledgeParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }

    AcknowledgeParams() {

    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }
}
