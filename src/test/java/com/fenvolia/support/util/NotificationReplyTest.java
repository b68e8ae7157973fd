/*
 * Builds another app's notification under Robolectric and checks that both NotificationReply.reply
 * and NotificationInfo.reply put the reply text into the notification's RemoteInput and fire its
 * PendingIntent. When the notification has no reply action, both fail with "noargs". The fired
 * intent is read back from the application's recorded broadcasts, and the reply text from the
 * RemoteInput results under the "reply_text" key.
 */
package com.fenvolia.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common21.NotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationReplyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // A chat app's notification: its reply action sits in the wearable extender, as chat apps post it
    private StatusBarNotification otherAppsNotification(boolean withReply) {
        Notification.Builder builder = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon);
        if (withReply) {
            // The PendingIntent must be mutable so that firing it can add the RemoteInput results;
            // an immutable one would arrive without the reply text.
            PendingIntent replyIntent = PendingIntent.getBroadcast(app, 0, new Intent("chat.REPLY"), PendingIntent.FLAG_MUTABLE);
            builder.extend(new Notification.WearableExtender().addAction(new Notification.Action.Builder(null, "Reply", replyIntent)
                    .addRemoteInput(new RemoteInput.Builder("reply_text").build()).build()));
        }
        // The notification carries id 7, package "chat.app" and tag "tag", which the callback in
        // the first test receives back.
        return new StatusBarNotification("chat.app", "chat.app", 7, "tag", 0, 0, builder.build(), Process.myUserHandle(), null, 0);
    }

    private String lastReplySent() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the latest broadcast is read, so each check must come directly after the reply it
        // verifies.
        Intent reply = sent.get(sent.size() - 1);
        assertEquals("chat.REPLY", reply.getAction());
        // getResultsFromIntent reads the results bundle that the reply attached to the fired
        // intent.
        return RemoteInput.getResultsFromIntent(reply).getCharSequence("reply_text").toString();
    }

    @Test
    public void aReplyFillsTheRemoteInputAndSendsTheOtherAppsIntent() {
        List<String> told = new ArrayList<>();
        // The callback joins its three arguments: 7 + "chat.app" + "tag" gives "7chat.apptag", so
        // exactly one notice with these values is expected.
        ActionFireResult result = NotificationReply.reply(app, otherAppsNotification(true), "on my way", true, (id, packageName, tag) -> told.add(id + packageName + tag));
        assertTrue(result.success);
        assertEquals("on my way", lastReplySent());
        assertEquals(List.of("7chat.apptag"), told);

        // The NotificationInfo entry point, which takes no callback, must send the reply in the
        // same way.
        assertTrue(NotificationInfo.reply(app, otherAppsNotification(true), "see you").success);
        assertEquals("see you", lastReplySent());
    }

    @Test
    public void aNotificationWithoutReplyActionGetsNoReply() {
        // Without a wearable action that carries a RemoteInput there is nothing to fill, so the
        // result fails with error code "noargs".
        ActionFireResult result = NotificationReply.reply(app, otherAppsNotification(false), "hi", false, null);
        assertFalse(result.success);
        assertEquals("noargs", result.errorCode);
        assertEquals("noargs", NotificationInfo.reply(app, otherAppsNotification(false), "hi").errorCode);
    }
}
