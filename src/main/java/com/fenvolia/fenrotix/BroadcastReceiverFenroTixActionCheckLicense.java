/*
 * Sending side of the license check: broadcasts this app's package name to the hub receiver and
 * logs it, and never handles incoming intents.
 */
package com.fenvolia.fenrotix;

import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverFenroTixActionCheckLicense extends BroadcastReceiverFenroTixAction<BroadcastReceiverFenroTixActionRequestArgumentsCheckLicense> {
    @Override
    public String getAction() {
        return BroadcastReceiverFenroTix.ACTION_CHECK_FENROTIX_LICENSE;
    }

    @Override
    protected Direction getDirection() {
        return Direction.AppToFenroTix;
    }

    public BroadcastReceiverFenroTixActionCheckLicense(Context context) {
        super(context);
    }

    @Override
    public void fillRequestIntent(Intent intent, BroadcastReceiverFenroTixActionRequestArgumentsCheckLicense request) {
        // The package name tells the hub which app to answer.
        intent.putExtra(BroadcastReceiverFenroTix.EXTRA_PACKAGE_NAME, request.packageName);
    }

    @Override
    public void request(BroadcastReceiverFenroTixActionRequestArgumentsCheckLicense request) {
        // Logged after the broadcast has been handed off.
        super.request(request);
        log("Checking license in FenroTix");
    }

    @Override
    protected void executeSpecific(Intent intent) {
        //Intent never received in this action
    }

}
