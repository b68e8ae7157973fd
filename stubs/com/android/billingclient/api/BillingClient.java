/*
 * Stand-in for the Play Billing library's BillingClient (com.android.billingclient:billing 8), a store
 * service these machines can't reach. Product details come from catalogue.json beside this file. Nothing
 * is ever owned: every purchase flow ends unpaid (USER_CANCELED), and acknowledging or consuming an
 * unknown purchase fails (ITEM_NOT_OWNED). Only code among the tests may put a purchase into the store.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.BillingStateListener;
import billing.ConsumeListener;
import billing.ConsumeParams;
import billing.ProductTypeParams;
import billing.PurchasesListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * The owned purchases. No main code fills it: only a helper among the tests does.
     */
    static final List<Purchase> owned = new ArrayList<>();

    private static JSONArray catalogue;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub builds a client even when no listener was set. The Play Billing library's
         * build throws IllegalArgumentException without a listener, and also when pending
         * purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingStateListener stateListener) {
        // This stub is ready at once and calls the listener synchronously with OK. The Play
        // Billing library binds to the Play Store service and reports the outcome asynchronously.
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, null));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The flow starts (OK) and ends unpaid: the listener gets USER_CANCELED and no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (listener != null) {
            // The listener runs before launchBillingFlow returns. The Play Billing library first
            // shows the purchase screen and calls the listener only once the user leaves it.
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                    "Not paid: " + params.getProductIds() + " (billing stand-in)"), null);
        }
        return new BillingResult(BillingResponseCode.OK, null);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, null) : disconnected();
        if (ready) {
            // Products are read synchronously from catalogue.json on the calling thread. The Play
            // Billing library fetches them from Google Play asynchronously.
            try {
                String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                for (QueryProductDetailsParams.Product product : params.getProductList()) {
                    JSONObject entry = findEntry(product.getProductId());
                    if (entry != null && entry.getString("type").equals(product.getProductType())) {
                        found.add(new ProductDetails(entry, appName));
                    }
                }
            } catch (Exception e) {
                result = new BillingResult(BillingResponseCode.ERROR, "Catalogue: " + e.getMessage());
            }
        }
        responseListener.onProductDetailsResponse(result, new QueryProductDetailsResult(found));
    }

    public void queryPurchasesAsync(ProductTypeParams params, PurchasesListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>();
        BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, null) : disconnected();
        if (ready) {
            try {
                synchronized (owned) {
                    for (Purchase purchase : owned) {
                        JSONObject entry = findEntry(purchase.getProducts().get(0));
                        if (entry != null && entry.getString("type").equals(params.getProductType())) {
                            purchases.add(purchase);
                        }
                    }
                }
            } catch (Exception e) {
                result = new BillingResult(BillingResponseCode.ERROR, "Catalogue: " + e.getMessage());
            }
        }
        purchasesListener.onQueryPurchasesResponse(result, purchases);
    }

    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgeListener acknowledgeListener) {
        BillingResult result;
        synchronized (owned) {
            Purchase purchase = ready ? findOwned(params.getPurchaseToken()) : null;
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            result = resultFor(purchase);
        }
        acknowledgeListener.onAcknowledgeResponse(result);
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
        BillingResult result;
        synchronized (owned) {
            Purchase purchase = ready ? findOwned(params.getPurchaseToken()) : null;
            owned.remove(purchase);
            result = resultFor(purchase);
        }
        consumeListener.onConsumeResponse(result, params.getPurchaseToken());
    }

    private BillingResult resultFor(Purchase ownedPurchase) {
        if (!ready) {
            return disconnected();
        }
        if (ownedPurchase == null) {
            return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token");
        }
        return new BillingResult(BillingResponseCode.OK, null);
    }

    private Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Call startConnection first");
    }

    private static synchronized JSONObject findEntry(String productId) throws Exception {
        if (catalogue == null) {
            try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
                catalogue = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        for (int i = 0; i < catalogue.length(); i++) {
            if (catalogue.getJSONObject(i).getString("id").equals(productId)) {
                return catalogue.getJSONObject(i);
            }
        }
        return null;
    }
}
