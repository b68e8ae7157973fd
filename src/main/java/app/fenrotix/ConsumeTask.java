/*
 * Background task behind purchase that runs the library's subscription purchase flow for one sku.
 * It reports code 0 when the flow completes and code 6 with the message when it throws, and it
 * leaves the stored ownership flag unchanged.
 */
package app.fenrotix;

import kotlinx.coroutines.CoroutineScope;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.fenvolia.common.App;
import com.fenvolia.common.billing.PurchaseResult;

public final class ConsumeTask extends BillingManager.BillingTask {

    final BillingManager manager;
    final String sku;
    final Activity activity;

    ConsumeTask(BillingManager manager, String sku, Activity activity) {
        // Binds the inner BillingTask to this manager instance.
        manager.super();
        this.manager = manager;
        this.sku = sku;
        this.activity = activity;
    }

    @Override
    public PurchaseResult execute() {
        CoroutineScope coroutineScope = App.getCoroutineScope();
        // The returned Purchase is not checked; reaching the next line is what counts as success.
        Purchase purchase = (Purchase)com.fenvolia.common.billing.BillingManager.purchaseSubsFlow(coroutineScope, activity, sku).blockingGet();
        return BillingManager.buildResult(manager, null, sku, false);
    }

    @Override
    public PurchaseResult onFailure(Throwable throwable) {
        return BillingManager.buildResult(manager, throwable, sku, false);
    }
}
