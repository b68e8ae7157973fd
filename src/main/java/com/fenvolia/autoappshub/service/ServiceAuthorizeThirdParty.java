/*
 * Handles the Authorize and Reject buttons of the notification that ServiceThirdPartyCommands
 * builds, reading the package name and a boolean result from the intent. Allowing records the app
 * as allowed, confirms with a toast and cancels the notification. Rejecting cancels it, marks the
 * app unauthorized so ServiceThirdPartyCommands stops prompting for it, and tells the user where
 * the choice can be changed.
 */
package com.fenvolia.autoappshub.service;

import app.fenrotix.ThirdPartyAppAuth;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import com.fenvolia.common.Util;
import com.fenvolia.common82.AndroidVersion;
import com.fenvolia.common82.NotificationInfo;

public class ServiceAuthorizeThirdParty extends IntentService {

    public ServiceAuthorizeThirdParty() {
        super("ServiceAuthorizeThirdParty");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs before the null check, so it happens for every start.
        NotificationInfo.startForegroundServiceIfNeeded(this);
        if (intent == null) {
            return;
        }
        // A missing result reads as false, so an intent without it is handled like Reject.
        boolean allow = intent.getBooleanExtra("com.fenvolia.fenrotix.EXTRA_RESULT", false);
        String packageName = intent.getStringExtra("com.fenvolia.fenrotix.EXTRA_PACKAGE_NAME");
        if (allow && packageName != null) {
            ThirdPartyAppAuth.allowApp(ServiceAuthorizeThirdParty.this, packageName);
            Util.showToast(ServiceAuthorizeThirdParty.this, Util.getAppName(ServiceAuthorizeThirdParty.this, packageName) + " can now send FenroTix commands");
            NotificationInfo.cancelNotification(this, packageName);
        }
        if (!allow) {
            NotificationInfo.cancelNotification(this, packageName);
            ThirdPartyAppAuth.setAppUnauthorized(this, packageName);
            Util.showToast(ServiceAuthorizeThirdParty.this, "You can change this setting in the main FenroTix app");
        }
        // The broadcast that closes system dialogs is sent only below API level S.
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.S)) {
            ServiceAuthorizeThirdParty.this.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
}
