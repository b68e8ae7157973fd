/*
 * Drives the projects screen through Robolectric: each test builds the main activity, clicks the
 * drawer's second item and polls until the project list shows the expected number of rows. It then
 * clicks rows, buttons or menu items and waits for the started intent or the dialog that results.
 * Without the local file server the tests expect the bundled list of two projects. After
 * startServer they expect a list of three, and purchases and downloads can reach files. Purchases
 * owned during a test are cleared afterwards, and the server is stopped only if one was started.
 */
package com.fenvolia.autoappshub.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.OwnedPurchases;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import servers.LocalFileServer;

/**
 * The projects screen (J5), opened from the main activity's drawer: the bundled list, the filter by
 * app, the purchase of a project and the download of an owned one from the file server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectsFragmentTest {
    /**
     * Base address that the help page is checked against; the project's folder and
     * instructions.html are appended to it.
     */
    private static final String FILES = "https://files.example/AppFiles/com.example.autoappshub/taskerprojects/";
    /**
     * Set by openProjects; a second call replaces it with a fresh activity, which the rotation
     * test relies on.
     */
    private ActivityMain activity;
    /**
     * Stays null unless startServer runs, so stop() only stops a server that a test started.
     */
    private LocalFileServer server;

    @After
    public void stop() {
        // Drops the purchases marked by OwnedPurchases.own, so the next test starts with nothing
        // owned and its row clicks go to the purchase.
        OwnedPurchases.clear();
        if (server != null) server.stop();
    }

    // the resource server is asked at most once a minute: the clock starts at the real time
    private void startServer() throws Exception {
        server = LocalFileServer.start();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private ListView openProjects(int count) throws Exception {
        // setup runs the whole lifecycle up to resumed, so the drawer exists and can be clicked at
        // once.
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((ListView) activity.findViewById(resources.R.id.left_drawer)).performItemClick(null, 1, 1);
        return waitForList(count);
    }

    /**
     * Polls up to 600 rounds, 50 ms apart (about 30 s), running queued main-looper work each
     * round. It stops once the list exists, has an adapter and shows exactly count rows. The sleep
     * gives work on other threads time to post its results.
     */
    private ListView waitForList(int count) throws Exception {
        ListView projects = null;
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            projects = activity.findViewById(R.id.projects);
            if (projects != null && projects.getAdapter() != null && projects.getAdapter().getCount() == count) break;
            Thread.sleep(50);
        }
        // If the count never matched, this fails and reports the last count seen.
        assertEquals(count, projects.getAdapter().getCount());
        return projects;
    }

    private View row(ListView projects, int position) {
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so it
        // works before any layout pass; its buttons carry the listeners the adapter set.
        return projects.getAdapter().getView(position, null, projects);
    }

    private String title(ListView projects, int position) {
        return ((TextView) row(projects, position).findViewById(R.id.text_project_title)).getText().toString();
    }

    /**
     * Uses the same 30 s polling as waitForList and returns the first shown dialog whose title
     * equals the argument exactly; the cast assumes that dialog is an AlertDialog.
     */
    private AlertDialog waitForDialog(String title) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // String.valueOf turns a missing title into "null", so an untitled dialog never
                // matches a real title.
                if (title.equals(String.valueOf(shadowOf(dialog).getTitle()))) return (AlertDialog) dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No dialog " + title);
    }

    private String message(AlertDialog dialog) {
        // android.R.id.message is the platform's message text view inside an AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theDrawerItemListsTheBundledProjectsNewestFirstWithVideoAndHelp() throws Exception {
        // The newer project sits at row 0 and the older one at row 1.
        ListView projects = openProjects(2);
        assertEquals("Night mode", title(projects, 1));
        View first = row(projects, 0);
        assertEquals("Reply to notifications", ((TextView) first.findViewById(R.id.text_project_title)).getText().toString());

        // The play button starts an ACTION_VIEW intent for the project's video address instead of
        // playing the video in the app.
        first.findViewById(R.id.play).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=replynotifications", video.getDataString());

        first.findViewById(R.id.help).performClick();
        // The help dialog's title quotes the project's title.
        AlertDialog help = waitForDialog("How to use \"Reply to notifications\"");
        // The dialog's custom view is a WebView, which loads FILES plus the project's folder plus
        // instructions.html.
        WebView page = (WebView) shadowOf(help).getView();
        assertEquals(FILES + "replytonotifications/instructions.html", shadowOf(page).getLastLoadedUrl());
    }

    // The activity is made anew (a rotation) after a video was shown: the next video shows in a view of the new one
    @Test
    public void aNewActivityShowsTheVideoInAViewOfItsOwn() throws Exception {
        openProjects(2).getChildAt(0).findViewById(R.id.image).performClick();
        // Runs the first activity's queued work before the second openProjects replaces activity.
        shadowOf(Looper.getMainLooper()).idle();
        openProjects(2).getChildAt(0).findViewById(R.id.image).performClick();
        // The video view must belong to the latest activity; a view kept from the first activity
        // would give a different context here.
        assertSame(activity, activity.findViewById(R.id.video).getContext());
    }

    @Test
    public void theFilterLeavesOutProjectsThatUseAnUncheckedApp() throws Exception {
        ListView projects = openProjects(2);
        // Opens the settings menu and then its select-apps item, which fills the end drawer with a
        // list of apps.
        shadowOf(activity).clickMenuItem(R.id.menu_item_settings);
        shadowOf(activity).clickMenuItem(R.id.menu_item_settings_selectapps);
        ListView apps = null;
        // Polls until the end drawer's first child exists and has rows; the cast assumes that
        // child is a ListView.
        for (int i = 0; i < 600 && (apps == null || apps.getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            apps = (ListView) ((android.view.ViewGroup) activity.findViewById(resources.R.id.end_drawer)).getChildAt(0);
            Thread.sleep(50);
        }
        assertEquals("AutoNotification", apps.getItemAtPosition(0));
        // Unchecking the first app leaves only the project that doesn't use it, so the list drops
        // from 2 rows to 1.
        apps.performItemClick(null, 0, 0);
        assertEquals("Night mode", title(waitForList(1), 0));

        // The all-apps item lifts the filter and both projects come back.
        shadowOf(activity).clickMenuItem(R.id.menu_item_settings_allapps);
        waitForList(2);
    }

    @Test
    public void anUnownedProjectGoesToThePurchaseWhichEndsUnpaid() throws Exception {
        // Nothing is owned, so clicking row 0 starts a purchase; the test billing ends it unpaid
        // and the error names the product id project1.
        openProjects(2).performItemClick(null, 0, 0);
        assertTrue(message(waitForDialog("Purchase Error")).contains("Not paid: [project1]"));
        // A failed purchase downloads nothing; not even the target folder is created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Tasker").exists());
    }

    @Test
    public void aNewerListOnTheResourceServerReplacesTheBundledOne() throws Exception {
        // The server starts before the activity, so the first list fetch can reach it.
        startServer();
        ListView projects = openProjects(3);
        // The server's list has three rows, with a newer project at row 0 ahead of the bundled
        // ones.
        assertEquals("Low battery warning", title(projects, 0));
        // The version of the fetched list is stored locally, here as 1.
        assertEquals(1, new ProjectsResource(activity).getLocalVersion());
    }

    @Test
    public void anOwnedProjectsFilesLandInTheTaskerFoldersAndItsImportInstructionsShow() throws Exception {
        // Owning project1 before opening makes the click download instead of purchase.
        OwnedPurchases.own("project1");
        startServer();
        // With the server's list, project1's row moves to position 1 because the newer project now
        // takes position 0.
        openProjects(3).performItemClick(null, 1, 1);
        String instructions = message(waitForDialog("Import Instructions"));
        // The message gives the number of files first and then names each of them.
        assertTrue(instructions.startsWith("Downloaded 2 files"));
        assertTrue(instructions.contains("ReplyToNotifications.prf.xml"));
        // Files are sorted by kind, with .prf.xml into profiles and .tsk.xml into tasks under the
        // storage root.
        File tasker = new File(Environment.getExternalStorageDirectory(), "Tasker");
        assertTrue(new String(Files.readAllBytes(new File(tasker, "profiles/ReplyToNotifications.prf.xml").toPath())).contains("<Profile"));
        assertTrue(new String(Files.readAllBytes(new File(tasker, "tasks/SpeakReply.tsk.xml").toPath())).contains("<Task"));
    }
}
