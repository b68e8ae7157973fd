/*
 * Finds a reply action on a posted notification and fires it with typed text. getReply checks
 * wearable-extender actions through the compat library first, then the platform actions. It packs
 * the first action that carries remote inputs, together with the notification's extras, pending
 * intent, id, package and tag, into a ReplyInfo. reply puts the message under the first input's
 * result key, attaches the results to a new intent, optionally notifies a listener, then sends the
 * action's pending intent. Failures come back as an ActionFireResult with a code and message
 * rather than as exceptions.
 */
package com.fenvolia.support.util;

import listeners.ReplyListener;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import helpers.ReplyInfo;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common82.AndroidVersion;
import com.fenvolia.common82.NotificationInfo;
import com.fenvolia.log.ActivityLogTabs;

public class NotificationReply extends NotificationInfo {

	public NotificationReply(Context c) {
		super(c);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	public static ReplyInfo getReply(Context context, StatusBarNotification n) {
		if (n == null)
			return null;
		try {
			Notification notification = n.getNotification();
			if (notification == null)
				return null;

			NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(notification);
			// The numeric notification id is carried as a string.
			String id = Integer.toString(n.getId());
			String packageName = n.getPackageName();
			String tag = n.getTag();
			// Wearable actions take priority over platform ones; the first action with at least
			// one remote input is used and any later ones are ignored.
			for (NotificationCompat.Action action : wearableExtender.getActions()) {
				androidx.core.app.RemoteInput[] compat = action.getRemoteInputs();
				if (compat == null || compat.length <= 0)
					continue;
				return new ReplyInfo(compat, notification.extras, action.actionIntent, id, packageName, tag);
			}
			// Platform action remote inputs exist only from KitKat Watch, so this runtime check
			// backs up the annotation.
			if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.KITKAT_WATCH) && notification.actions != null) {
				for (Notification.Action action : notification.actions) {
					RemoteInput[] remoteInputs = action.getRemoteInputs();
					if (remoteInputs == null || remoteInputs.length <= 0)
						continue;
					return new ReplyInfo(remoteInputs, notification.extras, action.actionIntent, id, packageName, tag);
				}
			}
			return null;
		} catch (RuntimeException e) {
			ActivityLogTabs.logInternal(context, "Error getting reply info: " + e.toString(), "Notifications");
			return null;
		} catch (Exception e) {
			Util.logException(context, e);
			return null;
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static ActionFireResult reply(Context c, StatusBarNotification n, String replyMessage, boolean callOnReply, ReplyListener onReply) {
		ReplyInfo reply = getReply(c, n);
		return reply(c, reply, replyMessage, callOnReply, onReply);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	public static ActionFireResult reply(Context c, ReplyInfo reply, String replyMessage, boolean callOnReply, ReplyListener onReply) {
		// A null reply, meaning no input was found, falls through to the "noargs" failure below.
		if (reply != null) {

			Intent localIntent = new Intent();
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			androidx.core.app.RemoteInput[] compat = reply.getCompatInputs();

			// The extras bundle from the ReplyInfo receives the message under the first input's
			// key only; other inputs get no value.
			Bundle localBundle = reply.getExtras();
			if (compat != null) {
				localBundle.putCharSequence(compat[0].getResultKey(), replyMessage);
				androidx.core.app.RemoteInput.addResultsToIntent(compat, localIntent, localBundle);
			} else {
				Object rawInputsObject = reply.getRawInputs();
				// Raw inputs are platform RemoteInput objects, usable only from KitKat Watch on;
				// otherwise the result is the same "noargs" failure as having no reply.
				if (!AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.KITKAT_WATCH) || rawInputsObject == null)
					return new ActionFireResult(false, "noargs", "Didn't get remote input");
				RemoteInput[] rawInputs = (RemoteInput[])rawInputsObject;
				localBundle.putCharSequence(rawInputs[0].getResultKey(), replyMessage);
				RemoteInput.addResultsToIntent(rawInputs, localIntent, localBundle);
			}

			try {
				// The listener runs before the send, so it is notified even if the intent turns
				// out to be cancelled.
				if (callOnReply && onReply != null)
					onReply.onReply(reply.getId(), reply.getPackageName(), reply.getTag());
				// Sending the pending intent with this intent lets the target app read the results
				// added above; a cancelled intent yields a "cancelled" failure.
				reply.getPendingIntent().send(c, 0, localIntent);
			} catch (PendingIntent.CanceledException e) {
				return new ActionFireResult(false, "cancelled", "Can't perform Intercepted action. It has been cancelled.");
			}
			return new ActionFireResult(true);
		}
		return new ActionFireResult(false, "noargs", "Didn't get remote input");
	}


}
