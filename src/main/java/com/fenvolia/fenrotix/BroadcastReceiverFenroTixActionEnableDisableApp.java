/*
 * Turns this app's launcher activity on or off when the broadcast arrives, and builds the request
 * that asks another package to do the same. The sending side's fillRequestIntent puts the flag in
 * EXTRA_ENABLE_DISABLE and addresses BroadcastReceiverFenroTix in that package. On the receiving
 * side, executeSpecific reads the flag back and applies it to ActivityLaunchApp.
 */
package com.fenvolia.fenrotix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BroadcastReceiverFenroTixActionEnableDisableApp extends BroadcastReceiverFenroTixAction<BroadcastReceiverFenroTixActionRequestArgumentsEnableDisableApp> {
    private static final String ACTION_ENABLE_DISABLE_APP = "com.example.fenrotix.ACTION_ENABLE_DISABLE_APP";
    public static final String EXTRA_ENABLE_DISABLE = "com.example.fenrotix.EXTRA_ENABLE_DISABLE";

    public BroadcastReceiverFenroTixActionEnableDisableApp(Context context) {
        super(context);
    }

    public static void enableDisableApp(Context context, ComponentName component, boolean enable) {
        int newState = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP asks the package manager to change the state without killing the app's
        // running process.
        context.getPackageManager().setComponentEnabledSetting(component, newState, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void executeSpecific(Intent intent) {
        // A missing extra defaults to true, so a request without the flag enables the activity
        // rather than disabling it.
        boolean enable = intent.getBooleanExtra(EXTRA_ENABLE_DISABLE, true);
        ComponentName component = new ComponentName(context.getPackageName(), ActivityLaunchApp.class.getName());
        enableDisableApp(context, component, enable);
    }

    @Override
    public String getAction() {
        return ACTION_ENABLE_DISABLE_APP;
    }

    @Override
    protected Direction getDirection() {
        return Direction.FenroTixToApp;
    }

    @Override
    public void fillRequestIntent(Intent intent, BroadcastReceiverFenroTixActionRequestArgumentsEnableDisableApp requestArguments) {
        String autoAppPackage = requestArguments.autoApp.getPackage();
        String fenroTixClass = BroadcastReceiverFenroTix.class.getName();

        // The intent is explicit, so only the BroadcastReceiverFenroTix class inside the auto
        // app's package can receive it.
        intent.setComponent(new ComponentName(autoAppPackage, fenroTixClass));
        intent.putExtra(EXTRA_ENABLE_DISABLE, requestArguments.enable);
    }

}
