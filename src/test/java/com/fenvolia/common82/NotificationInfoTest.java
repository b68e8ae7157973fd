/*
 * Checks NotificationInfo building and posting through Robolectric's notification manager shadow.
 * Title, text, channel and action buttons must land on the posted Notification, and both cancel
 * and a timeout must remove it. A media extender ties the notification to the shared MediaSession
 * and routes session commands to a callback, messaging args become MessagingStyle messages, and
 * startForegroundCompat passes on the service type. posted() reads the shadow's list at the moment
 * it is called, so each call sees the current state.
 */
package com.fenvolia.common82;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.os.Parcelable;

import com.fenvolia.autoappshub.R;
import com.fenvolia.common.App;
import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.genericactions.ServiceGenericActions;
import com.fenvolia.common8.ArgsNotificationInfoMedia;
import com.fenvolia.common8.GenericActionStopMediaSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import icons.ActionIcon;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class NotificationInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's manager, whose shadow collects every notification posted during the test.
     */
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    private List<Notification> posted() {
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void postsTitleTextChannelAndActionsThatRunTheirGenericActionAndCancelRemovesIt() {
        // Takes the shared session from SessionManagerHolder and activates it, so that the service
        // action run at the end has something to deactivate.
        MediaSession session = SessionManagerHolder.getSessionManager().getOrCreateSession();
        session.setActive(true);
        // Action 1 wraps a ServiceGenericActions intent for GenericActionStopMediaSession and is
        // marked as a Service intent; action 2 is a plain VIEW intent with no type set.
        // notifyAutomaticType posts the built notification.
        new NotificationInfo(app).setId("two").setTitle("Title").setText("Text").setChannelId("chan").setChannelName("Channel")
                .setAction1Icon(new ActionIcon(R.drawable.ic_check_black_24dp, "accept")).setAction1Label("Stop")
                .setAction1(ServiceGenericActions.createActionIntent(new GenericActionStopMediaSession()))
                .setAction1IntentType(NotificationInfo.NotificationInfoActionType.Service)
                .setAction2Label("Open").setAction2(new Intent(Intent.ACTION_VIEW))
                .notifyAutomaticType();

        Notification notification = posted().get(0);
        assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Text", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel must be created under the given id and carry the given name.
        assertEquals("chan", notification.getChannelId());
        assertEquals("Channel", manager.getNotificationChannel("chan").getName().toString());
        assertEquals("Stop", notification.actions[0].title.toString());
        assertEquals("Open", notification.actions[1].title.toString());
        // Action 2, which has no type set, must be wrapped as an activity PendingIntent.
        assertTrue(shadowOf(notification.actions[1].actionIntent).isActivity());

        // Cancelling by the same string id "two" must leave the manager with no notifications.
        NotificationInfo.cancelNotification(app, "two");
        assertTrue(posted().isEmpty());

        // The Notification object is still held after the cancel. Its action 1 intent is handed to
        // ServiceGenericActions as IntentService work, which must deactivate the session.
        Intent sent = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildIntentService(ServiceGenericActions.class, sent).create().handleIntent();
        assertFalse(session.isActive());
    }

    @Test
    public void theCancelJobRemovesTheNotificationAfterItsTimeout() throws Exception {
        // The notification is posted, and the job set up by setTimeout(100) must later remove it.
        new NotificationInfo(app).setId("timed").setTitle("Timed").setTimeout(100).notifyAutomaticType();
        assertEquals(1, posted().size());
        // Polls every 100 ms, up to 300 times (about 30 seconds), until the list is empty.
        for (int i = 0; i < 300 && !posted().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(posted().isEmpty());
        // The App job manager is shared through the application and is stopped once this test's
        // check is done.
        App.getJobManager().stop();
    }

    @Test
    public void aMediaNotificationCarriesTheSessionAndItsMetadataAndItsButtonsSendTheirCommands() {
        List<Object> sent = new ArrayList<>();
        // Takes title, album, artist, a null, the four command values, and a callback that records
        // each command it receives; the Kotlin function type needs Unit.INSTANCE as its return
        // value.
        ArgsNotificationInfoMedia media = new ArgsNotificationInfoMedia("Track", "Album", "Artist", null, "play", "pause", "previous", "next", command -> {
            sent.add(command);
            return Unit.INSTANCE;
        });
        new NotificationInfo(app).setId("media").setTitle("Track").addExtender(media).notifyAutomaticType();

        MediaSession session = SessionManagerHolder.getSessionManager().getOrCreateSession();
        Notification notification = posted().get(0);
        // EXTRA_MEDIA_SESSION must hold the token of the same shared session, and posting must
        // leave that session active.
        assertEquals(session.getSessionToken(), notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        assertTrue(session.isActive());
        // The metadata broadcast is the second broadcast recorded in this test; it carries the
        // track and artist as extras.
        Intent metadata = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("com.android.music.metachanged", metadata.getAction());
        assertEquals("Track", metadata.getStringExtra("track"));
        assertEquals("Artist", metadata.getStringExtra("artist"));
        // What the system's media controls call on the session
        RemoteUserInfo systemUi = new RemoteUserInfo("com.android.systemui", 0, 0);
        // dispatchPlay and dispatchNext are reached through ReflectionHelpers, and each takes the
        // caller's RemoteUserInfo.
        ReflectionHelpers.callInstanceMethod(session, "dispatchPlay", ClassParameter.from(RemoteUserInfo.class, systemUi));
        ReflectionHelpers.callInstanceMethod(session, "dispatchNext", ClassParameter.from(RemoteUserInfo.class, systemUi));
        // The session callbacks are delivered through the main looper, so it is idled before the
        // check; the callback must then have received "play" and then "next", in order.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(List.of("play", "next"), sent);
        // The media notification must carry a delete intent.
        assertNotNull(notification.deleteIntent);
    }

    @Test
    public void aMessagingNotificationCarriesItsMessages() {
        NotificationInfoMessages messages = new NotificationInfoMessages();
        messages.add(new NotificationInfoMessage(false, new NotificationInfoPerson(false, "Ann"), "Hi", 1000L));
        messages.add(new NotificationInfoMessage(false, new NotificationInfoPerson(false, "Bob"), "Hello", 2000L));
        new NotificationInfo(app).setId("chat").setTitle("Chat").setArgsMessaging(new ArgsNotificationInfoMessaging(messages, null, null, false)).notifyAutomaticType();

        // Messages are stored as a Parcelable bundle array under EXTRA_MESSAGES; the framework
        // helper rebuilds them as Message objects, in the order they were added.
        Parcelable[] bundles = posted().get(0).extras.getParcelableArray(Notification.EXTRA_MESSAGES);
        List<Notification.MessagingStyle.Message> received = Notification.MessagingStyle.Message.getMessagesFromBundleArray(bundles);
        assertEquals(2, received.size());
        assertEquals("Hello", received.get(1).getText().toString());
        assertEquals("Bob", received.get(1).getSenderPerson().getName().toString());
        // The self display name comes out as "Me", and the conversation title equals the
        // notification title set above.
        assertArrayEquals(new String[]{"Me", "Chat"}, new String[]{
                posted().get(0).extras.getCharSequence(Notification.EXTRA_SELF_DISPLAY_NAME).toString(),
                posted().get(0).extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE).toString()});
    }

    @Test
    public void aForegroundServiceStartsWithTheTypeItIsGiven() {
        // ServiceGenericActions is set up only to host the foreground call. getNotification builds
        // the Notification, and the service must report the DATA_SYNC type it was given.
        Service service = Robolectric.setupService(ServiceGenericActions.class);
        CommonUtilsKt.startForegroundCompat(service, 1, new NotificationInfo(app).setTitle("Sync").getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service.getForegroundServiceType());
    }
}
