package billing;

import B3.e_2;

import com.android.billingclient.api.QueryProductDetailsParams;

import K3.Intrinsics;

import java.util.List;

public abstract class BillingCoroutines {

    public static final Object queryProductDetails(com.android.billingclient.api.BillingClient billingClient, QueryProductDetailsParams params, e_2 continuation) {
        
        // Each method bridges a callback API to a suspend result. A fresh deferred is completed by
        // the callback and then awaited, so every call gets its own deferred.
        O3.t_2 CompletableDeferred$default = O3.v_2.b(null, 1, null);

        billingClient.queryProductDetailsAsync(params, (result, detailsResult) -> {
            Intrinsics.c(result);
            // This list may be null. ProductDetailsResult accepts a null list.
            List list = detailsResult.getProductDetailsList();
            CompletableDeferred$default.T(new ProductDetailsResult(result, list));
        });
        // Awaits the value that the callback delivers.
        return CompletableDeferred$default.W(continuation);
    }

    public static final Object queryPurchases(com.android.billingclient.api.BillingClient billingClient, ProductTypeParams productTypeParams, e_2 continuation) {

        O3.t_2 CompletableDeferred$default = O3.v_2.b(null, 1, null);

        billingClient.queryPurchasesAsync(productTypeParams, (result, it) -> {
            Intrinsics.c(result);
            // PurchasesResult rejects a null list, so it is checked here before construction.
            Intrinsics.c(it);
            CompletableDeferred$default.T(new PurchasesResult(result, it));
        });
        
        return CompletableDeferred$default.W(continuation);
    }

    public static final Object acknowledgePurchase(com.android.billingclient.api.BillingClient billingClient, AcknowledgeParams acknowledgeParams, e_2 continuation) {

        O3.t_2 CompletableDeferred$default = O3.v_2.b(null, 1, null);

        billingClient.acknowledgePurchase(acknowledgeParams, result -> {
            Intrinsics.c(result);
            CompletableDeferred$default.T(result);
        });
        
        return CompletableDeferred$default.W(continuation);
    }

    public static final Object consumePurchase(com.android.billingclient.api.BillingClient billingClient, ConsumeParams consumeParams, e_2 continuation) {
        O3.t_2 CompletableDeferred$default = O3.v_2.b(null, 1, null);
        billingClient.consumeAsync(consumeParams, (result, str) -> {
            Intrinsics.c(result);
            CompletableDeferred$default.T(new ConsumeResult(result, str));
        });
        return CompletableDeferred$default.W(continuation);
    }
}
