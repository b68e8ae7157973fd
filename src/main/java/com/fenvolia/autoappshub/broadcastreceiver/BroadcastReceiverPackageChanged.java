/*
 * Sets the third-party app auth package-changed flag on every broadcast it receives, without
 * looking at the intent's action or data.
 */
package com.fenvolia.autoappshub.broadcastreceiver;

import app.fenrotix.ThirdPartyAppAuth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverPackageChanged extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ThirdPartyAppAuth.setPackageChanged(context, true);
    }
}
