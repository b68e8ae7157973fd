/*
 * Dialog action that asks for the package at the given app's path to be uninstalled, using the
 * manager's context, which must be an Activity for the cast to succeed.
 */
package app.fenrotix;

import android.app.Activity;

import com.fenvolia.common.FileInfo;
import com.fenvolia.common.billing.BillingHelper;

public final class ManageSubscriptionRunnable implements Runnable {

    final FileInfo app;
    final BillingManager manager;

    ManageSubscriptionRunnable(FileInfo app, BillingManager manager) {
        this.app = app;
        this.manager = manager;
    }

    @Override
    public void run() {
        String path = this.app.getPath();
        BillingHelper.uninstallPackage((Activity) BillingManager.getContext(this.manager), path);
    }
}
