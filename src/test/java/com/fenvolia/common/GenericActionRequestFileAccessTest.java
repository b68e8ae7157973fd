/*
 * Follows a file-access request from end to end. A write check on a file the app can't reach posts
 * a notification. Its tap goes through ActivityGenericActions to ServiceGenericActions, which
 * shows an explaining dialog on a blank activity and then starts the system folder picker from
 * another. Returning a folder from the picker must leave a persisted URI permission for it. Each
 * hand-off happens through a saved or started intent that the test replays by hand.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;

import com.fenvolia.common.genericactions.ActivityGenericActions;
import com.fenvolia.common.genericactions.ServiceGenericActions;
import com.fenvolia.file.IFileWrapper;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.ActivityRunnerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.List;

import dialogs.ShownDialogs;

@RunWith(RobolectricTestRunner.class)
public class GenericActionRequestFileAccessTest {
    @Test
    public void anUnreadableFilePostsANotificationWhoseTapKeepsAccessToThePickedFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper.putBoolean(app, "pickimagefrompathnotshortcuts", false);
        // A file to write in a folder of the shared storage that the app can't reach
        File storage = new File(app.getCacheDir(), "emulated/0");
        // A primary volume rooted in the cache folder plays the shared storage, so the file's path
        // maps to the volume "primary".
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary", storage, "Internal storage", UserHandle.CURRENT, Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        File file = new File(storage, "Tasker/profile.xml");
        // The check returns false because there is no access yet, and it posts the notification as
        // it does so.
        assertFalse(GenericActionRequestFileAccess.checkPermissionNotifiyIfNot(app, file, IFileWrapper.FileAccessMode.Write, IFileWrapper.FileAccessType.File));
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals("Can't Access File", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        // The tap opens the generic-action activity, which hands the action to its service
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // setup runs the activity, which starts the service; the next started service intent is
        // then handled on the test thread.
        Robolectric.buildActivity(ActivityGenericActions.class, tap).setup();
        Robolectric.buildIntentService(ServiceGenericActions.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // The dialog shows on this blank activity, which must stay open while the dialog is up.
        ActivityBlankRx shown = ActivityRunnerTest.createStartedBlankActivity();
        AlertDialog explain = (AlertDialog) ShownDialogs.next(null);
        assertEquals("Picking Folder", shadowOf(explain).getTitle().toString());
        assertFalse(shown.isFinishing());
        // Confirming moves on to the picker, which is started from a second blank activity.
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowActivity blank = shadowOf(ActivityRunnerTest.createStartedBlankActivity());
        ShadowActivity.IntentForResult picker = blank.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The tree URI the picker returns: volume "primary" and the file's folder, with the colon
        // encoded as %3A.
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ATasker");
        // The picker opens on the folder of the file
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(folder, "primary:Tasker"), picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        // Delivers the picked folder as the activity result; the permission is then taken without
        // the test thread waiting for it.
        blank.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(folder));
        // Polls up to 3000 rounds, 10 ms apart (about 30 s), and idles the dialogs each round
        // until a persisted permission appears.
        for (int i = 0; i < 3000 && app.getContentResolver().getPersistedUriPermissions().isEmpty(); i++) {
            Thread.sleep(10);
            ShownDialogs.idle();
        }
        assertEquals(folder, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }
}
