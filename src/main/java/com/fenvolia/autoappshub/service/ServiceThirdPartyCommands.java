/*
 * Entry point for commands from other apps. The intent action decides whether to show an
 * authorization prompt, register custom commands for the sender, or store a sent command as the
 * last received one. The sender's package is taken from the creator of a PendingIntent extra, and
 * every path stops when it cannot be found. Registering and sending go ahead only for apps already
 * allowed in ThirdPartyAppAuth; for any other app they fall back to the prompt. The prompt's
 * buttons start ServiceAuthorizeThirdParty, which records the user's decision.
 */
package com.fenvolia.autoappshub.service;

import app.fenrotix.FenroTixLastCommand;
import app.fenrotix.ThirdPartyAppAuth;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.thirdparty.ThirdPartyApp;
import com.fenvolia.autoappshub.thirdparty.ThirdPartyApps;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.FenroTixThirdParty;
import com.fenvolia.common.tasker.Command;
import com.fenvolia.common82.AndroidVersion;
import com.fenvolia.common82.NotificationInfo;

import icons.ActionIcon;

import java.util.ArrayList;

public class ServiceThirdPartyCommands extends IntentService {

    public ServiceThirdPartyCommands() {
        super("ServiceThirdPartyCommands");
    }

    /**
     * Posts an Authorize/Reject notification for the sender, unless the sender is unknown, was
     * rejected before, or is already allowed, so a rejected app is never prompted again by this
     * service.
     */
    private void showAuthorizeNotification(Intent intent) {
        String packageName = getSenderPackage(intent);
        if (packageName == null) return;
        if (ThirdPartyAppAuth.isAppUnauthorized(ServiceThirdPartyCommands.this, packageName)) {
            return;
        }
        if (ThirdPartyAppAuth.isAppAllowed(ServiceThirdPartyCommands.this, packageName)) {
            return;
        }
        String appName = Util.getAppName(ServiceThirdPartyCommands.this, packageName);
        // The two intents differ only in EXTRA_RESULT, which ServiceAuthorizeThirdParty reads to
        // tell approval from rejection.
        Intent allowIntent = new Intent(ServiceThirdPartyCommands.this, ServiceAuthorizeThirdParty.class);
        allowIntent.putExtra("com.fenvolia.fenrotix.EXTRA_PACKAGE_NAME", packageName);
        allowIntent.putExtra("com.fenvolia.fenrotix.EXTRA_RESULT", true);
        Intent denyIntent = new Intent(ServiceThirdPartyCommands.this, ServiceAuthorizeThirdParty.class);
        denyIntent.putExtra("com.fenvolia.fenrotix.EXTRA_PACKAGE_NAME", packageName);
        denyIntent.putExtra("com.fenvolia.fenrotix.EXTRA_RESULT", false);
        // The notification id is the package name, the same value ServiceAuthorizeThirdParty
        // passes to cancelNotification when a button is pressed.
        new NotificationInfo(ServiceThirdPartyCommands.this)
                .setTitle("FenroTix Commands")
                .setText(appName + " wants to send FenroTix commands. Authorize?")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setId(packageName)
                .setAction1Icon(new ActionIcon(R.drawable.ic_check_black_24dp, "accept"))
                .setAction1Label("Authorize")
                .setAction1(allowIntent)
                .setAction1IntentType(NotificationInfo.NotificationInfoActionType.Service)
                .setAction2Icon(new ActionIcon(R.drawable.navigation_cancel, "cancel"))
                .setAction2Label("Reject")
                .setAction2(denyIntent)
                .setAction2IntentType(NotificationInfo.NotificationInfoActionType.Service)
                .notifyAutomaticType();
    }

    // The sender is identified by the creator of the pending intent it sends along
    private String getSenderPackage(Intent intent) {
        // PendingIntent.getCreatorPackage exists only from API 17 (JELLY_BEAN_MR1), so on older
        // devices the sender is unknown and every request is dropped.
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.JELLY_BEAN_MR1)) return null;

        PendingIntent pendingIntent = intent.getParcelableExtra("com.fenvolia.fenrotix.EXTRA_PENDING_INTENT");
        // Without the PendingIntent extra the sender is unknown, and each caller returns without
        // acting.
        if (pendingIntent == null) return null;

        return pendingIntent.getCreatorPackage();
    }

    /**
     * Example: an allowed app that sends two RegisteredCommand entries has both set on its
     * ThirdPartyApp record, then the loaded app list is saved once.
     */
    private void registerCommands(Intent intent) {
        String packageName = getSenderPackage(intent);
        if (packageName == null) return;

        if (!ThirdPartyAppAuth.isAppAllowed(ServiceThirdPartyCommands.this, packageName)) {
            showAuthorizeNotification(intent);
            return;
        }

        ArrayList<FenroTixThirdParty.RegisteredCommand> newCommands =
                intent.getParcelableArrayListExtra("com.fenvolia.fenrotix.EXTRA_COMMAND");
        // A missing command list ends here, with nothing loaded or saved.
        if (newCommands == null) return;
        ThirdPartyApps apps = ThirdPartyApps.load(ServiceThirdPartyCommands.this);
        ThirdPartyApp app = apps.get(ServiceThirdPartyCommands.this, packageName);
        for (FenroTixThirdParty.RegisteredCommand command : newCommands) {
            app.setCustomCommand(command);
        }
        // Saving happens after the loop, so all the new commands are written together.
        apps.save(ServiceThirdPartyCommands.this);

    }

    private void sendCommand(Intent intent) {
        String packageName = getSenderPackage(intent);
        if (packageName == null) return;

        if (!ThirdPartyAppAuth.isAppAllowed(ServiceThirdPartyCommands.this, packageName)) {
            showAuthorizeNotification(intent);
            return;
        }

        // Here EXTRA_COMMAND is read as a string, while registerCommands reads the same key as a
        // parcelable list; the intent action decides which form is expected.
        String commandText = intent.getStringExtra("com.fenvolia.fenrotix.EXTRA_COMMAND");

        FenroTixLastCommand.setLastReceivedCommand(this, new Command(commandText));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationInfo.startForegroundServiceIfNeeded(this);
        // The null-action check is needed because a switch on a null String throws; actions not
        // listed below fall through and do nothing.
        if (intent == null || intent.getAction() == null) return;
        String action = intent.getAction();
        switch (action) {
            case "com.fenvolia.fenrotix.ACTION_AUTHORIZE":
                showAuthorizeNotification(intent);
                break;
            case "com.fenvolia.fenrotix.ACTION_REGISTER_COMMANDS":
                registerCommands(intent);
                break;
            case "com.fenvolia.fenrotix.ACTION_SEND_COMMAND":
                sendCommand(intent);
                break;
        }
    }
}
