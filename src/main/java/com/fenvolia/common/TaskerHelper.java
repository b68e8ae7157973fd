/*
 * Sends a command string to an external command service through an explicit service Intent and
 * checks the permission that service requires. On failure it tells an absent service (false) apart
 * from a missing permission (SecurityException) and any other error (RuntimeException).
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

public abstract class TaskerHelper {
    public static final boolean hasTaskerPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M permissions are granted at install time, so no runtime check is
            // made.
            return true;
        }
        return context.checkSelfPermission("net.dinglisch.android.tasker.PERMISSION_SEND_COMMAND") == PackageManager.PERMISSION_GRANTED;
    }

    public static final boolean sendTaskerCommand(Context context, String command) {
        // An empty command is refused before any Intent is built.
        if (command.length() == 0) {
            throw new RuntimeException("Empty command");
        }
        Intent intent = new Intent();
        intent.setClassName("net.dinglisch.android.taskerm", "com.fenvolia.taskerm.command.ServiceSendCommand");
        intent.putExtra("command", command);
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(intent);
            } else {
                // From Android O, apps in the background must use startForegroundService to start
                // a service.
                context.startForegroundService(intent);
            }
            return true;
        } catch (Throwable th) {
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
            // No matching service means the target app is not installed, which is reported as
            // false instead of an error.
            if (queryIntentServices.size() == 0) {
                return false;
            }
            if (!hasTaskerPermission(context)) {
                throw new SecurityException("No permission to send Tasker Command");
            }
            throw new RuntimeException("Couldn't send command", th);
        }
    }
}
