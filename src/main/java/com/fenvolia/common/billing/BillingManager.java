/*
 * Every public entry point wraps its work in an AsyncRunner Single or runs it directly, and all of
 * them end up in owned, details or flow. Those helpers reach the store through withClient, which
 * builds a new client, waits for setup through a CompletableDeferred, runs one call and then ends
 * the connection. The await helper turns each suspend call into a blocking call on the current
 * thread. No client is kept between calls. In flow, a second deferred is shared between the
 * client's purchases listener and the code that waits for the store's answer.
 */
package com.fenvolia.common.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.fenvolia.common.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import async.AsyncRunner;
import billing.AcknowledgeParams;
import billing.BillingCoroutines;
import billing.BillingResultPurchases;
import billing.BillingStateListener;
import billing.ConsumeParams;
import billing.InventoryResult;
import billing.ProductDetailsResult;
import billing.ProductTypeParams;
import billing.PurchasesResult;
import di.AppComponent;
import io.reactivex.Single;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * The app's calls on the Play Billing client. Each call runs in the background on a client of its
 * own: it connects, runs the client's suspend calls (BillingCoroutines) in the given scope and
 * ends the connection. Any answer but OK from the store ends the call with an error.
 */
public final class BillingManager {
    private static final String INAPP = BillingClient.ProductType.INAPP;
    private static final String SUBS = BillingClient.ProductType.SUBS;

    /**
     * Lets a lambda passed to withClient throw checked exceptions; withClient ends the connection
     * and then passes them on.
     */
    private interface ClientCall<T> {
        T run(BillingClient client) throws Exception;
    }

    private BillingManager() {
    }

    /**
     * Same as the scope overload, using the component's coroutine scope.
     */
    public static Single<Boolean> getInAppFlow(AppComponent component, String... skus) {
        return getInAppFlow(component.getCoroutineScope(), skus);
    }

    /**
     * Whether any of the in-app products is owned.
     */
    public static Single<Boolean> getInAppFlow(CoroutineScope scope, String... skus) {
        // owned keeps only purchases in the PURCHASED state that share a product id with skus. For
        // example, with skus {"a","b"}, a purchased "b" gives true, while a pending "b" alone
        // gives false.
        return AsyncRunner.fromCallable(() -> !owned(scope, INAPP, skus).isEmpty());
    }

    public static Single<Boolean> getSubsFlow(AppComponent component, Skus skus) {
        // The Skus list is turned into its ids, in list order, and checked as subscriptions.
        return getSubsFlowByIds(component.getCoroutineScope(), ids(skus));
    }

    /**
     * Whether any of the subscriptions is owned.
     */
    public static Single<Boolean> getSubsFlowByIds(CoroutineScope scope, String... skus) {
        return AsyncRunner.fromCallable(() -> !owned(scope, SUBS, skus).isEmpty());
    }

    public static Single<InventoryResult> getPurchasesFlowByIds(CoroutineScope scope, String... skus) {
        return AsyncRunner.fromCallable(() -> {
            // In-app and subscription purchases are read through two separate clients, one after
            // the other. owned returns a new list, so the subscription results can be appended to
            // it.
            List<Purchase> purchases = owned(scope, INAPP, skus);
            purchases.addAll(owned(scope, SUBS, skus));
            return new InventoryResult(purchases);
        });
    }

    /**
     * The details of the products, in-app and subscriptions alike.
     */
    public static Single<ProductDetailsResult> queryProductDetails(CoroutineScope scope, String... skus) {
        // One client queries both types, in-app first and then subscriptions, and details merges
        // everything found.
        return AsyncRunner.fromCallable(() -> withClient(scope, null, client -> details(scope, client, new String[]{INAPP, SUBS}, skus)));
    }

    /**
     * Marks each SKU active when its in-app product is owned.
     */
    public static void queryInAppProducts(Skus skus) throws Exception {
        List<Purchase> purchases = owned(App.getCoroutineScope(), INAPP, ids(skus));
        for (PurchaseInfo info : skus) {
            boolean owned = false;
            for (Purchase purchase : purchases) {
                // A SKU counts as owned when any owned purchase lists it. For example, purchases
                // [{"x"}, {"y","z"}] make "z" active and "w" inactive.
                owned |= purchase.getProducts().contains(info.getSku());
            }
            info.setActive(owned);
        }
    }

    public static ProductDetailsResult queryRawResourceSkus(SkusResource skusResource) throws Exception {
        CoroutineScope scope = App.getCoroutineScope();
        // Only in-app details are queried here, for the ids of the resource's list.
        return withClient(scope, null, client -> details(scope, client, new String[]{INAPP}, ids(skusResource.getLocalAndRefresh())));
    }

    public static Single<Purchase> purchaseInApp(AppComponent component, Activity activity, String sku) {
        return purchaseInApp(component.getCoroutineScope(), activity, sku);
    }

    public static Single<Purchase> purchaseInApp(CoroutineScope scope, Activity activity, String sku) {
        // flow already throws on any response but OK. purchaseOf then throws if no returned
        // purchase lists this sku.
        return AsyncRunner.fromCallable(() -> purchaseOf(flow(scope, activity, sku, false, INAPP), sku));
    }

    /**
     * The store's answer to the in-app purchase flow: its result and the purchases it made.
     */
    public static Single<BillingResultPurchases> purchaseInAppFlow(CoroutineScope scope, Activity activity, String sku) {
        // Nothing is consumed, and every purchase the store reports is returned, not just the one
        // for sku.
        return AsyncRunner.fromCallable(() -> flow(scope, activity, sku, false, INAPP));
    }

    /**
     * Buys a subscription; an in-app product of that id (a donation) is bought and consumed, so it
     * can be bought again.
     */
    public static Single<Purchase> purchaseSubsFlow(CoroutineScope scope, Activity activity, String sku) {
        // Subscription details are tried first and in-app details second. consume is true, but
        // flow consumes only when the product found is of the in-app type.
        return AsyncRunner.fromCallable(() -> purchaseOf(flow(scope, activity, sku, true, SUBS, INAPP), sku));
    }

    private static String[] ids(Skus skus) {
        String[] ids = new String[skus.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = skus.get(i).getSku();
        }
        return ids;
    }

    /**
     * Returning the result lets the check wrap a call inline. The exception message carries the
     * response code and the store's debug message.
     */
    private static BillingResult check(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            throw new RuntimeException("Billing error " + result.getResponseCode() + ": " + result.getDebugMessage());
        }
        return result;
    }

    // Runs one suspend call in the scope and waits for its result
    private static <T> T await(CoroutineScope scope, Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> call) throws InterruptedException {
        // runBlocking blocks the calling thread until the call finishes, so callers run off the
        // main thread inside AsyncRunner Singles.
        return BuildersKt.runBlocking(scope.getCoroutineContext(), call);
    }

    private static <T> T withClient(CoroutineScope scope, PurchasesUpdatedListener listener, ClientCall<T> call) throws Exception {
        // Queries pass a null listener. Only flow needs the listener, to learn about purchases.
        BillingClient client = BillingClient.newBuilder(App.getInstance()).setListener(listener).build();
        // The deferred has no parent job. It is completed either by the setup callback or,
        // exceptionally, by a disconnect.
        CompletableDeferred<BillingResult> setup = CompletableDeferredKt.CompletableDeferred((Job) null);
        client.startConnection(new BillingStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                setup.complete(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // If the service disconnects before setup finishes, the await below throws. A
                // disconnect after setup cannot change a deferred that is already completed.
                setup.completeExceptionally(new IllegalStateException("Billing service disconnected"));
            }
        });
        try {
            // A setup result other than OK throws before the call runs, and the finally block
            // still ends the connection.
            check(await(scope, (s, continuation) -> setup.await(continuation)));
            return call.run(client);
        } finally {
            // The connection is ended on success and on failure alike, so no call leaves a client
            // connected.
            client.endConnection();
        }
    }

    private static List<Purchase> owned(CoroutineScope scope, String type, String... skus) throws Exception {
        ProductTypeParams params = ProductTypeParams.newBuilder().setProductType(type).build();
        // The query runs on its own client, and its billing result is checked only after that
        // connection has ended.
        PurchasesResult result = withClient(scope, null, client -> await(scope, (s, continuation) -> BillingCoroutines.queryPurchases(client, params, continuation)));
        check(result.getBillingResult());
        List<Purchase> owned = new ArrayList<>();
        for (Object item : result.getPurchasesList()) {
            Purchase purchase = (Purchase) item;
            // Collections.disjoint is false when the two share at least one id. For example,
            // products {"p","q"} against skus {"q"} match.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !Collections.disjoint(purchase.getProducts(), Arrays.asList(skus))) {
                owned.add(purchase);
            }
        }
        return owned;
    }

    private static ProductDetailsResult details(CoroutineScope scope, BillingClient client, String[] types, String... skus) throws Exception {
        List<ProductDetails> found = new ArrayList<>();
        ProductDetailsResult result = null;
        // One query runs per type. found gathers the details of every type, while result keeps
        // only the last response.
        for (String type : types) {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String sku : skus) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(type).build());
            }
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            result = await(scope, (s, continuation) -> BillingCoroutines.queryProductDetails(client, params, continuation));
            check(result.getBillingResult());
            found.addAll(result.getProductDetailsList());
        }
        // Each response was checked, so the billing result returned is the last OK one, paired
        // with the merged list.
        return new ProductDetailsResult(result.getBillingResult(), found);
    }

    /**
     * Starts the store's purchase flow for the first type the product is found under and waits for
     * its answer. A bought subscription or app is acknowledged, a bought in-app product consumed
     * when asked.
     */
    private static BillingResultPurchases flow(CoroutineScope scope, Activity activity, String sku, boolean consume, String... types) throws Exception {
        // This deferred is created before the client so that the purchases listener passed in
        // below can complete it whenever the store reports an update.
        CompletableDeferred<BillingResultPurchases> updates = CompletableDeferredKt.CompletableDeferred((Job) null);
        return withClient(scope, (billingResult, purchases) -> updates.complete(new BillingResultPurchases(billingResult, purchases)), client -> {
            ProductDetails details = null;
            // The loop stops at the first type that holds the product. With types {SUBS, INAPP}
            // and an in-app-only sku, the first query finds nothing and the second finds it.
            for (int i = 0; details == null && i < types.length; i++) {
                details = ProductDetailsUtil.findProductDetails(details(scope, client, new String[]{types[i]}, sku), sku);
            }
            if (details == null) {
                throw new RuntimeException("No product " + sku + " in the store");
            }
            BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())).build();
            // A launch that is not OK throws at once, without waiting for a purchase update.
            check(client.launchBillingFlow(activity, params));
            // Blocks until the listener reports the store's answer to this flow.
            BillingResultPurchases result = await(scope, (s, continuation) -> updates.await(continuation));
            check(result.getBillingResult());
            // Consumable purchases are consumed. Any other purchase is acknowledged only when it
            // is PURCHASED and not yet acknowledged, and the acknowledge result is checked.
            boolean consumable = consume && INAPP.equals(details.getProductType());
            for (Object item : result.getPurchases()) {
                Purchase purchase = (Purchase) item;
                if (consumable) {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    await(scope, (s, continuation) -> BillingCoroutines.consumePurchase(client, consumeParams, continuation));
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    AcknowledgeParams acknowledgeParams = AcknowledgeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    check(await(scope, (s, continuation) -> BillingCoroutines.acknowledgePurchase(client, acknowledgeParams, continuation)));
                }
            }
            return result;
        });
    }

    private static Purchase purchaseOf(BillingResultPurchases result, String sku) {
        // The first purchase that lists sku among its products is returned.
        for (Object item : result.getPurchases()) {
            if (((Purchase) item).getProducts().contains(sku)) {
                return (Purchase) item;
            }
        }
        throw new RuntimeException("No purchase of " + sku);
    }
}
