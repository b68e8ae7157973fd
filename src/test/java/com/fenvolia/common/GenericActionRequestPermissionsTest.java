/*
 * Checks GenericActionRequestPermissions.checkPermissionNotifiyIfNot with one of two permissions
 * granted. It returns false and posts a single notification, on the "Permissions Needed" channel,
 * for the missing permission. Replaying the notification's tap through ServiceGenericActions
 * starts ActivityBlankRx, which requests the missing permission. Once that permission is granted,
 * the same check returns true.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.fenvolia.common.genericactions.ServiceGenericActions;
import com.fenvolia.reactive.ActivityBlankRx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenericActionRequestPermissionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMissingPermissionPostsTheNeedPermissionNotificationWhoseTapRequestsItOnTheBlankActivity() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(GenericActionRequestPermissions.checkPermissionNotifiyIfNot(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        // The title gives the permission's short name with spaces for underscores, so RECORD_AUDIO
        // becomes "RECORD AUDIO"; the granted camera permission is not mentioned.
        assertEquals("Need RECORD AUDIO permission", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Permissions Needed", posted.get(0).getChannelId());

        // The tap runs the action in ServiceGenericActions, which asks for the permission from a blank activity
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // handleIntent runs on the test thread, but the activity may be started later, hence the
        // polling below.
        Robolectric.buildIntentService(ServiceGenericActions.class, tap).create().handleIntent();
        Intent blank = null;
        // Up to 600 rounds of 50 ms; getNextStartedActivity removes the intent it returns, so the
        // loop keeps the first one that isn't null.
        for (int i = 0; i < 600 && (blank = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
        }
        // Robolectric only records the start, so the test builds the blank activity itself from
        // the started intent and then polls for its permission request.
        ActivityBlankRx activity = Robolectric.buildActivity(ActivityBlankRx.class, blank).setup().get();
        for (int i = 0; i < 600 && shadowOf(activity).getLastRequestedPermission() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(GenericActionRequestPermissions.checkPermissionNotifiyIfNot(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
    }
}
