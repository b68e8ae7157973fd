/*
 * Holds the purchase token for a consume call; instances come from ConsumeParamsBuilder, and
 * ConsumeResponseForwarder reads the token back when the consume response arrives.
 */
package billing;

/**
 * Params for consuming a purchase.
 */
public final class ConsumeParams {

    ConsumeParams() {
    }

    /**
     * Package-private so the builder can set the private field after creating the instance.
     */
    static void setPurchaseToken(ConsumeParams params, String purchaseToken) {
        params.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public final static class ConsumeParamsBuilder {

        private String purchaseToken;

        ConsumeParamsBuilder() {

        }

        public ConsumeParams build() {
            // Null is the only rejected value; each build makes a fresh instance.
            if (this.purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            final ConsumeParams consumeParams = new ConsumeParams();
            ConsumeParams.setPurchaseToken(consumeParams, this.purchaseToken);
            return consumeParams;
        }

        public ConsumeParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }

    public static ConsumeParamsBuilder newBuilder() {
        return new ConsumeParamsBuilder();
    }

    private String purchaseToken;
}
