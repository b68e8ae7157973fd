/*
 * Background task that runs the library's in-app purchase flow for one sku in the given Activity.
 * It reports code 0 when the flow completes and code 6 with the error message when it throws, and
 * it never writes the stored ownership flag.
 */
package app.fenrotix;

import kotlinx.coroutines.CoroutineScope;

import android.app.Activity;

import billing.BillingResultPurchases;

import com.fenvolia.common.App;
import com.fenvolia.common.billing.PurchaseResult;

public final class CheckPurchaseTask extends BillingManager.BillingTask {

    final BillingManager manager;
    final String sku;
    final Activity activity;

    CheckPurchaseTask(BillingManager manager, String sku, Activity activity) {
        // The qualified superclass call binds this task to manager, which is required because
        // BillingTask is an inner class.
        manager.super();
        this.manager = manager;
        this.sku = sku;
        this.activity = activity;
    }

    public PurchaseResult execute() {
        CoroutineScope coroutineScope = App.getCoroutineScope();
        // The returned purchases are not inspected, so any completion without an exception counts
        // as success.
        BillingResultPurchases consumeResult = com.fenvolia.common.billing.BillingManager.purchaseInAppFlow(coroutineScope, activity, sku).blockingGet();
        return BillingManager.buildResult(manager, null, sku, false);
    }

    @Override
    public PurchaseResult onFailure(Throwable throwable) {
        return BillingManager.buildResult(manager, throwable, sku, false);
    }
}
