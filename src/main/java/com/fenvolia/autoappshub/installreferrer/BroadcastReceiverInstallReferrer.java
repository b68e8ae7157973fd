/*
 * Reacts to a broadcast carrying a "referrer" extra: when the referrer starts with "com.fenvolia",
 * it runs an in-app purchase with that referrer string as the product ID, on an activity supplied
 * by ActivityRunner. Any other referrer is logged and dropped, and a missing extra is ignored.
 */
package com.fenvolia.autoappshub.installreferrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.fenvolia.common.App;
import com.fenvolia.common.billing.BillingManager;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.ActivityRunner;

import kotlin.Unit;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class BroadcastReceiverInstallReferrer extends BroadcastReceiver {

    private static final Unit handleReferrer(String referrer, ActivityBlankRx activity) {
        CoroutineScope coroutineScope = App.getCoroutineScope();
        // blockingGet waits for the purchase result, which is then discarded; the Unit return fits
        // the Kotlin callback.
        Purchase purchase = BillingManager.purchaseInApp(coroutineScope, activity, referrer).blockingGet();
        return Unit.INSTANCE;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            String referrer = intent.getStringExtra("referrer");
            if (referrer != null) {
                Log.v("REFERRER", referrer);
                if (StringsKt.startsWith(referrer, "com.fenvolia", false)) {
                    ActivityRunner.runOnActivity(activity -> handleReferrer(referrer, (ActivityBlankRx) activity));
                }

            }

        }
    }
}
