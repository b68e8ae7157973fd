/*
 * Answers a compatibility query by broadcasting this app's package name and whether its full
 * version is unlocked. It also builds the query aimed at another app's BroadcastReceiverFenroTix.
 * The unlock flag comes from a class named in a string resource when that resource is non-empty.
 * Otherwise it comes from a license check when a public key resource is set, and failing both, the
 * app counts as lite.
 */
package com.fenvolia.fenrotix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.LogCategory;
import com.fenvolia.common.Util;
import com.fenvolia.common.billing.FullVersionLicense;

public class BroadcastReceiverFenroTixActionQueryCompatibility extends BroadcastReceiverFenroTixAction<BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility> {

    public BroadcastReceiverFenroTixActionQueryCompatibility(Context context) {
        super(context);
    }

    @Override
    protected void executeSpecific(Intent intent) {
        Intent responseIntent = new Intent("com.example.fenrotix.ACTION_RESPONSE_COMPATIBILITY");
        responseIntent.putExtra("com.example.fenrotix.EXTRA_PACKAGE_NAME", context.getPackageName());

        String publicKey = context.getString(LogCategory.licensePublicKey);
        String salt = context.getString(LogCategory.licenseSalt);
        String iv = context.getString(LogCategory.licenseIv);
        String isLiteClass = context.getString(LogCategory.isLiteClass);
        boolean lite;
        if (!"".equals(isLiteClass)) {
            try {
                // The named class must implement IIsLite and have a public no-argument
                // constructor; it takes priority over the license check.
                lite = ((IIsLite) Class.forName(isLiteClass).newInstance()).isLite(context);
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException | ClassCastException e) {
                // Any failure to find, construct or cast the class counts as lite, so the response
                // reports the app as locked.
                lite = true;
            }
        } else {
            if (!"".equals(publicKey)) {
                lite = FullVersionLicense.resolveLite(context, true, publicKey, salt, iv);
            } else {
                lite = true;
            }
        }

        // The flag is the inverse of lite: a lite result sends EXTRA_IS_UNLOCKED false.
        responseIntent.putExtra("com.example.fenrotix.EXTRA_IS_UNLOCKED", !lite);
        // Only receivers holding the CHECK_EXAMPLE_LICENSE permission get this response.
        context.sendBroadcast(responseIntent, "com.example.permission.CHECK_EXAMPLE_LICENSE");
    }

    @Override
    public String getAction() {
        return "com.example.fenrotix.ACTION_QUERY_COMPATIBILITY";
    }

    @Override
    protected Direction getDirection() {
        return Direction.FenroTixToApp;
    }


    @Override
    public void fillRequestIntent(Intent intent, BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility requestArguments) {
        String appPackage = requestArguments.getAppPackage();
        // With no package the intent is left without a component.
        if (Util.isEmpty(appPackage))
            return;

        intent.setComponent(new ComponentName(appPackage, "com.fenvolia.fenrotix.BroadcastReceiverFenroTix"));
    }
}
