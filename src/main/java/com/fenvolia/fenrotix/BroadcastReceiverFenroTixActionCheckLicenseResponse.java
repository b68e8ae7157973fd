/*
 * Carries the hub's license answer. The sending side addresses a reply to the requesting app's
 * receiver, and the receiving side stores the flag in shared preferences and, when licensed,
 * notifies listeners through EventBus and a local broadcast. isLicensed reads the stored flag, so
 * callers see the latest answer received.
 */
package com.fenvolia.fenrotix;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;

public class BroadcastReceiverFenroTixActionCheckLicenseResponse extends BroadcastReceiverFenroTixAction<BroadcastReceiverFenroTixActionRequestArgumentsCheckLicenseResponse> {

    public static final String EXTRA_IS_LICENSED = "com.example.fenrotix.EXTRA_IS_LICENSED";

    /**
     * Returns false until a response has been stored.
     */
    public static boolean isLicensed(Context context) {
        return SharedPreferencesHelper.getBooleanOrDefault(context, EXTRA_IS_LICENSED, false);
    }

    public static void setLicensed(Context context, boolean isLicensed) {
        SharedPreferencesHelper.putBoolean(context, EXTRA_IS_LICENSED, isLicensed);
    }

    @Override
    protected void executeSpecific(Intent intent) {
        // A missing extra counts as unlicensed.
        boolean isLicensed = intent.getBooleanExtra(EXTRA_IS_LICENSED, false);
        // A false answer is stored too, overwriting an earlier true.
        setLicensed(context, isLicensed);
        // Only a positive answer is announced; listeners get no event for false.
        if (isLicensed) {
            EventBus.getDefault().post(new FullVersionUnlocked());
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("islicensed"));
        }
        log("Got License response from FenroTix. Is licensed: " + isLicensed);
    }

    @Override
    public String getAction() {
        return BroadcastReceiverFenroTix.ACTION_CHECK_FENROTIX_LICENSE_RESPONSE;
    }

    @Override
    protected Direction getDirection() {
        return Direction.FenroTixToApp;
    }

    public BroadcastReceiverFenroTixActionCheckLicenseResponse(Context context) {
        super(context);
    }

    @Override
    public void fillRequestIntent(Intent intent, BroadcastReceiverFenroTixActionRequestArgumentsCheckLicenseResponse request) {
        // Addresses the receiver class named BroadcastReceiverFenroTix inside the requesting
        // package, so that app needs a receiver registered under exactly that class name.
        intent.setComponent(new ComponentName(request.packageName, BroadcastReceiverFenroTix.class.getName()));
        intent.putExtra(EXTRA_IS_LICENSED, request.isLicensed);
    }

}
