/*
 * Purchase task behind purchaseWithDialog. It first looks for a compatible app. If one exists, it
 * shows a message naming that app, with an action that runs ManageSubscriptionRunnable, and
 * returns code 6 without buying. Otherwise it runs the in-app purchase flow, and on success it
 * stores the sku as owned.
 */
package app.fenrotix;

import dialogs.MessageDialogs;
import dialogs.ProgressSpinner;

import kotlinx.coroutines.CoroutineScope;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.fenvolia.common.App;
import com.fenvolia.common.FileInfo;
import com.fenvolia.common.billing.BillingHelper;
import com.fenvolia.common.billing.PurchaseResult;

import java.text.MessageFormat;

public final class PurchaseFlowTask extends BillingManager.BillingTask {

    final BillingManager manager;
    final String sku;
    final ProgressSpinner spinner;
    final Activity activity;

    PurchaseFlowTask(BillingManager manager, String sku, ProgressSpinner progressSpinner, Activity activity) {
        manager.super();
        this.manager = manager;
        this.sku = sku;
        this.spinner = progressSpinner;
        this.activity = activity;
    }

    public PurchaseResult execute() {
        FileInfo compatibleApp = BillingHelper.findCompatibleApp();
        // Dismissed before either branch, so the spinner is gone whether a dialog follows or the
        // purchase flow starts.
        spinner.dismiss();

        if (compatibleApp != null) {
            // The message pattern comes from a string resource and is filled with the compatible
            // app's title.
            MessageFormat messageFormat = new MessageFormat(BillingManager.getContext(manager).getString(2131755089));
            String message = messageFormat.format(new Object[]{compatibleApp.getTitle()});
            MessageDialogs.showMessageWithCallback(BillingManager.getContext(manager), BillingManager.getContext(manager).getString(2131755172), message, new ManageSubscriptionRunnable(compatibleApp, manager));
            return new PurchaseResult(6, message);
        }

        CoroutineScope coroutineScope = App.getCoroutineScope();
        Purchase purchase = (Purchase)com.fenvolia.common.billing.BillingManager.purchaseInApp(coroutineScope, activity, sku).blockingGet();
        // checkConsumed true makes this the only success path among the tasks that writes the
        // stored ownership flag.
        return BillingManager.buildResult(manager, null, sku, true);
    }

    @Override
    public PurchaseResult onFailure(Throwable throwable) {
        // Failures pass false, so a failed purchase leaves the previous stored flag in place.
        return BillingManager.buildResult(manager, throwable, sku, false);
    }
}
