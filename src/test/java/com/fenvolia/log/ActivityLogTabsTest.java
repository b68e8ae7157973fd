/*
 * Drives ActivityLogTabs through Robolectric. Lines logged by the static helpers must show in the
 * list under the category chosen in the spinner, and extra categories are kept only while their
 * setting is on. The menu must toggle logging, clear the list and copy the rows to the clipboard.
 * open() keeps the controller so tearDown can take the activity down, and tearDown also clears
 * stored logs and stops the shared job manager, so each test starts empty. Rows appear after a
 * delay, so tests wait on messages() through ShownDialogs.waitFor rather than reading once.
 */
package com.fenvolia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.fenvolia.common.App;
import com.fenvolia.common.LogCategory;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.ViewIds;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dialogs.ShownDialogs;

@RunWith(RobolectricTestRunner.class)
public class ActivityLogTabsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); it stays null in any test that never opens the screen, which tearDown checks
     * for.
     */
    private ActivityController<ActivityLogTabs> screen;

    // Robolectric's spinner calls the listener from setSelection unless told to select as a device does
    @BeforeClass
    public static void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void fakeSpinnerSelection() {
        // Cleared after the class, so later test classes run with Robolectric's default spinner
        // behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // Takes the activity through pause, stop and destroy in lifecycle order.
            screen.pause().stop().destroy();
        }
        // Stored logs and the job manager are kept through the application, so both are reset
        // after every test.
        ActivityLogTabs.clearLogStorage(context);
        App.getJobManager().stop();
    }

    @Test
    public void aLoggedLineIsListedUnderItsCategory() {
        // The line is logged before the activity opens; it must be listed, and the spinner must
        // select "Error".
        ActivityLogTabs.logError(context, "disk full");
        ActivityLogTabs activity = open();
        ShownDialogs.waitFor(() -> messages(activity).contains("disk full"));
        assertEquals("Error", ((Spinner) activity.findViewById(ViewIds.categorySpinner)).getSelectedItem());
    }

    @Test
    public void extraLogsAreStoredOnlyWhenTheirSettingIsOn() {
        // This first licensing line is logged while the extra-logs setting is off and must be
        // dropped; once the setting is stored as true, the second line is kept.
        ActivityLogTabs.logLicensing(context, "hidden");
        SharedPreferencesHelper.putBoolean(context, context.getString(LogCategory.extraLogsSetting), true);
        ActivityLogTabs.logLicensing(context, "shown");
        ActivityLogTabs activity = open();
        ShownDialogs.waitFor(() -> messages(activity).contains("shown"));
        assertFalse(messages(activity).contains("hidden"));
        assertEquals("Licensing", ((Spinner) activity.findViewById(ViewIds.categorySpinner)).getSelectedItem());
    }

    @Test
    public void withLogsDisabledNothingIsStored() {
        ActivityLogTabs activity = open();
        // The first press disables logging and the second enables it again, each with its own
        // toast; the line logged in between must never be listed, while the line logged after must
        // be.
        select(activity, ViewIds.menuToggleLogs);
        assertEquals("Logs disabled", ShadowToast.getTextOfLatestToast());
        ActivityLogTabs.logError(context, "hidden");
        select(activity, ViewIds.menuToggleLogs);
        assertEquals("Logs enabled", ShadowToast.getTextOfLatestToast());
        ActivityLogTabs.logError(context, "shown");
        ShownDialogs.waitFor(() -> messages(activity).contains("shown"));
        assertFalse(messages(activity).contains("hidden"));
    }

    @Test
    public void clearEmptiesTheList() {
        ActivityLogTabs.logError(context, "old");
        ActivityLogTabs activity = open();
        ShownDialogs.waitFor(() -> messages(activity).contains("old"));
        select(activity, ViewIds.menuClearLogs);
        // After clearing, the list holds the single placeholder row "No Logs.".
        ShownDialogs.waitFor(() -> messages(activity).equals(List.of("No Logs.")));
        // With nothing logged, the category spinner is disabled.
        assertFalse(activity.findViewById(ViewIds.categorySpinner).isEnabled());
    }

    @Test
    public void copyPutsTheRowsOnTheClipboard() {
        ActivityLogTabs.logError(context, "copied");
        ActivityLogTabs activity = open();
        ShownDialogs.waitFor(() -> messages(activity).contains("copied"));
        // The date comes from the first row, for building the expected clipboard line.
        String date = ((LogEntry) ((ListView) activity.findViewById(ViewIds.logList)).getAdapter().getItem(0)).getDate();
        select(activity, ViewIds.menuCopyLogs);
        // The copy item shows a dialog: the looper is idled to show it, the positive button is
        // clicked, and the looper is idled again so the copy and the toast run.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String text = context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        // Each row is written as "Category - date - message" with a line break, so the text must
        // end with "\nError - <date> - copied\n"; the whole text is the assertion message, so a
        // failure shows it.
        assertTrue(text, text.endsWith("\nError - " + date + " - copied\n"));
        assertEquals("Copied logs to clipboard", ShadowToast.getTextOfLatestToast());
    }

    private ActivityLogTabs open() {
        // setup takes the activity through creation to resume, and the controller is kept for
        // tearDown.
        screen = Robolectric.buildActivity(ActivityLogTabs.class, new Intent(context, ActivityLogTabs.class)).setup();
        return screen.get();
    }

    private static void select(ActivityLogTabs activity, int itemId) {
        // A PopupMenu supplies an empty Menu; onCreateOptionsMenu fills it, and the item is
        // selected directly, where true means the activity handled it.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
    }

    private static List<String> messages(ActivityLogTabs activity) {
        ListView list = activity.findViewById(ViewIds.logList);
        List<String> messages = new ArrayList<>();
        // The adapter is null before the list is filled, which gives an empty list; otherwise each
        // row is a LogEntry whose message is collected.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            messages.add(((LogEntry) list.getAdapter().getItem(i)).getMessage());
        }
        return messages;
    }
}
