/*
 * Stand-in for the Play Billing library's ProductDetails: one product of the billing stand-in's
 * catalogue (catalogue.json: id, type inapp/subs, title, description, price, micros, currency). As in
 * the store, the title carries the app's name in parentheses; an in-app product has a one-time offer,
 * a subscription one offer with one pricing phase.
 */
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final JSONObject entry;
    private final String appName;

    ProductDetails(JSONObject entry, String appName) {
        this.entry = entry;
        this.appName = appName;
    }

    public String getProductId() {
        return entry.optString("id");
    }

    public String getProductType() {
        return entry.optString("type");
    }

    public String getName() {
        return entry.optString("title");
    }

    public String getTitle() {
        return getName() + " (" + appName + ")";
    }

    public String getDescription() {
        return entry.optString("description");
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(getProductType()) ? new OneTimePurchaseOfferDetails(entry) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(getProductType()) ? Collections.singletonList(new SubscriptionOfferDetails(entry)) : null;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + entry + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final JSONObject entry;

        OneTimePurchaseOfferDetails(JSONObject entry) {
            this.entry = entry;
        }

        public String getFormattedPrice() {
            return entry.optString("price");
        }

        public long getPriceAmountMicros() {
            return entry.optLong("micros");
        }

        public String getPriceCurrencyCode() {
            return entry.optString("currency");
        }
    }

    /**
     * Unlike the Play Billing library's offer, this stub's offer has no offer token or base plan
     * id.
     */
    public static final class SubscriptionOfferDetails {
        private final JSONObject entry;

        SubscriptionOfferDetails(JSONObject entry) {
            this.entry = entry;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(entry);
        }
    }

    public static class PricingPhases {
        private final JSONObject entry;

        PricingPhases(JSONObject entry) {
            this.entry = entry;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase(entry));
        }
    }

    /**
     * The Play Billing library's pricing phase also gives the billing period, cycle count and
     * recurrence mode. This stub has only the price fields, read straight from the catalogue
     * entry.
     */
    public static final class PricingPhase {
        private final JSONObject entry;

        PricingPhase(JSONObject entry) {
            this.entry = entry;
        }

        public String getFormattedPrice() {
            return entry.optString("price");
        }

        public long getPriceAmountMicros() {
            return entry.optLong("micros");
        }

        public String getPriceCurrencyCode() {
            return entry.optString("currency");
        }
    }
}
