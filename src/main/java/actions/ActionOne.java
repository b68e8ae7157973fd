/*
 * Answers a licence check from another app. The hub checks through BillingManager whether any of
 * its full versions is owned, then broadcasts a check-licence response back to the package named
 * in the request. The reply is sent asynchronously from the billing callback.
 */
package actions;

import app.fenrotix.BillingManager;

import callbacks.ResultCallback;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.fenrotix.BroadcastReceiverFenroTix;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionCheckLicense;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionCheckLicenseResponse;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionRequestArgumentsCheckLicenseResponse;

/**
 * The hub's side of a licence check: the asking app gets whether the hub's full version is owned.
 */
public class ActionOne extends BroadcastReceiverFenroTixActionCheckLicense {

    public ActionOne(Context context) {
        super(context);
    }

    @Override
    protected void executeSpecific(Intent intent) {
        // Read before the asynchronous billing call, because the callback needs it later to
        // address the reply.
        final String packageName = intent.getStringExtra(BroadcastReceiverFenroTix.EXTRA_PACKAGE_NAME);
        new BillingManager(context).isAnyFullVersionOwned(new ResultCallback<Boolean>() {
            @Override
            public void run(Boolean owned) {
                // The reply carries the requester's package name, so the broadcast is matched to
                // the app that asked.
                new BroadcastReceiverFenroTixActionCheckLicenseResponse(context).request(new BroadcastReceiverFenroTixActionRequestArgumentsCheckLicenseResponse(packageName, owned));
                log("Sent license to " + packageName + ". Is licensed: " + owned);
            }
        });
    }
}
