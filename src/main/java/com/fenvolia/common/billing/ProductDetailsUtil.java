package com.fenvolia.common.billing;

import com.android.billingclient.api.ProductDetails;

import billing.ProductDetailsResult;

/**
 * Finds a product in a details query and reads its price, from the one-time offer of an in-app
 * product or the first pricing phase of a subscription.
 */
public final class ProductDetailsUtil {

    private ProductDetailsUtil() {
    }

    /**
     * Null when the query didn't find the product.
     */
    public static ProductDetails findProductDetails(ProductDetailsResult result, String sku) {
        for (ProductDetails details : result.getProductDetailsList()) {
            if (details.getProductId().equals(sku)) {
                return details;
            }
        }
        return null;
    }

    public static double getPriceAmount(ProductDetails details) {
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        return (offer != null ? offer.getPriceAmountMicros() : firstPhase(details).getPriceAmountMicros()) / 1000000.0;
    }

    public static String getFormattedPrice(ProductDetails details) {
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        return offer != null ? offer.getFormattedPrice() : firstPhase(details).getFormattedPrice();
    }

    private static ProductDetails.PricingPhase firstPhase(ProductDetails details) {
        return details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
    }
}
