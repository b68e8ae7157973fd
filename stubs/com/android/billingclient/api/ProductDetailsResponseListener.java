/*
 * Stand-in for the Play Billing library's ProductDetailsResponseListener (billing stand-in, see
 * BillingClient).
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult);
}
