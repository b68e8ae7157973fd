/*
 * Turns four callback-based BillingClient calls into suspending calls for Kotlin callers. Each
 * method creates a parentless CompletableDeferred and starts the async request with a callback
 * that completes it. It then returns deferred.await(continuation), which is either the value or
 * the coroutine suspension marker. The caller's coroutine resumes when the billing callback fires.
 */
package billing;

import kotlin.coroutines.Continuation;

import com.android.billingclient.api.QueryProductDetailsParams;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

import java.util.List;

public abstract class BillingCoroutines {

    public static final Object queryProductDetails(com.android.billingclient.api.BillingClient billingClient, QueryProductDetailsParams params, Continuation continuation) {
        
        // With no parent Job, cancelling the caller only stops the await; the billing request
        // itself keeps running, and its later completion reaches a deferred nobody waits on.
        CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((Job) null);

        billingClient.queryProductDetailsAsync(params, (result, detailsResult) -> {
            Intrinsics.checkNotNull(result);
            // The product details list is passed on unchecked and may be null;
            // ProductDetailsResult accepts that.
            List list = detailsResult.getProductDetailsList();
            deferred.complete(new ProductDetailsResult(result, list));
        });
        return deferred.await(continuation);
    }

    public static final Object queryPurchases(com.android.billingclient.api.BillingClient billingClient, ProductTypeParams productTypeParams, Continuation continuation) {

        CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((Job) null);

        billingClient.queryPurchasesAsync(productTypeParams, (result, purchases) -> {
            Intrinsics.checkNotNull(result);
            // Unlike product details, a null purchase list throws here, matching the non-null
            // requirement of PurchasesResult.
            Intrinsics.checkNotNull(purchases);
            deferred.complete(new PurchasesResult(result, purchases));
        });
        
        return deferred.await(continuation);
    }

    public static final Object acknowledgePurchase(com.android.billingclient.api.BillingClient billingClient, AcknowledgeParams acknowledgeParams, Continuation continuation) {

        CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((Job) null);

        billingClient.acknowledgePurchase(acknowledgeParams, result -> {
            Intrinsics.checkNotNull(result);
            deferred.complete(result);
        });
        
        return deferred.await(continuation);
    }

    public static final Object consumePurchase(com.android.billingclient.api.BillingClient billingClient, ConsumeParams consumeParams, Continuation continuation) {
        CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((Job) null);
        billingClient.consumeAsync(consumeParams, (result, purchaseToken) -> {
            Intrinsics.checkNotNull(result);
            // The token from the callback is stored as given; ConsumeResult allows it to be null.
            deferred.complete(new ConsumeResult(result, purchaseToken));
        });
        return deferred.await(continuation);
    }
}
