/*
 * Finds a notification's reply action and fires it with a text message on Lollipop or later.
 * getReply scans the wearable-extender actions for the first one with remote inputs and packs
 * those inputs, the notification extras and the action's pending intent into a ReplyInfo. reply
 * fills the first input with the message and sends that pending intent, reporting the outcome as
 * an ActionFireResult; the notification overload goes through getReply first.
 */
package com.fenvolia.common21;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common82.AndroidVersion;
import com.fenvolia.common8.ReplyInfo;
import com.fenvolia.log.ActivityLogTabs;

public class NotificationInfo extends com.fenvolia.common82.NotificationInfo {

	public NotificationInfo(Context context) {
		super(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static ReplyInfo getReply(Context context, StatusBarNotification statusBarNotification) {
        ReplyInfo replyInfo = null;
        // Null comes back below Lollipop, for a null notification, when no action has remote
        // inputs, or when reading the actions throws.
        if (!AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) || statusBarNotification == null)
            return replyInfo;
        try {
            Notification.WearableExtender wearableExtender = new Notification.WearableExtender(statusBarNotification.getNotification());
            for (Notification.Action action : wearableExtender.getActions()) {
                RemoteInput[] remoteInputs = action.getRemoteInputs();
                // Actions with null or empty remote inputs are skipped, and the loop stops at the
                // first action that has some.
                if (remoteInputs == null || remoteInputs.length <= 0)
                    continue;
                replyInfo = new ReplyInfo(remoteInputs, statusBarNotification.getNotification().extras, action.actionIntent);
                break;
            }
        } catch (RuntimeException e) {
            // Runtime failures go to the activity log under the Notifications tab and any other
            // exception goes through Util.logException; both paths return null.
            ActivityLogTabs.logInternal(context, "Error getting reply info: " + e.toString(), "Notifications");
        } catch (Exception e) {
            Util.logException(context, e);
        }
        return replyInfo;
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ActionFireResult reply(Context c, StatusBarNotification statusBarNotification, String message) {
        return NotificationInfo.reply(c, getReply(c, statusBarNotification), message);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static ActionFireResult reply(Context c, ReplyInfo replyInfo, String message) {
        if (!AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
            return new ActionFireResult(Boolean.FALSE, "minapi", "You need Lollipop or above to use replies");

        // A null ReplyInfo, which is what getReply returns when nothing was found, yields a failed
        // result with code noargs.
        if (replyInfo == null)
            return new ActionFireResult(Boolean.FALSE, "noargs", "Didn't get remote input");

        // Only the first remote input gets the message, and the ReplyInfo's own extras bundle is
        // changed in place.
        replyInfo.extras.putCharSequence(replyInfo.remoteInputs[0].getResultKey(), message);
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras holding the message become the remote-input results on a fresh intent, which
        // is then sent through the pending intent with request code 0.
        RemoteInput.addResultsToIntent(replyInfo.remoteInputs, localIntent, replyInfo.extras);
        try {
            replyInfo.pendingIntent.send(c, 0, localIntent);
            return new ActionFireResult(Boolean.TRUE);
        } catch (PendingIntent.CanceledException e) {
            return new ActionFireResult(Boolean.FALSE, "cancelled", "Can't perform Intercepted action. It has been cancelled.");
        }
    }
}
