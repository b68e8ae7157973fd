/*
 * Robolectric tests of the launcher's first screen. HubScreens.start builds ActivityMain and
 * returns once the apps grid has children, and ShownDialogs.waitFor polls until a condition holds.
 * The welcome dialog is found by its title in ShadowDialog's record of shown dialogs. The first
 * test writes a text dump of the window and of the latest dialog to target/first-screen.txt before
 * it asserts on the drawer and the grid. The second ticks the dialog's don't-show-again box,
 * starts the activity again and checks that no second welcome dialog joins the first.
 */
package com.fenvolia.autoappshub.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.autoappshub.R;
import com.fenvolia.common.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import dialogs.ShownDialogs;

/**
 * J1: the launcher starts on the apps grid with the drawer and, on a first start, the welcome dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    // The README's start command runs this test: it writes the first screen to target/first-screen.txt
    @Test
    public void startsOnTheAppsGridFromTheBundledListWithTheDrawer() throws Exception {
        ActivityMain activity = HubScreens.start().get();
        // The dialog dump below dereferences getLatestDialog and would throw on null, so the test
        // waits until some dialog has been shown.
        ShownDialogs.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        StringBuilder screen = new StringBuilder("ActivityMain \"" + activity.getTitle() + "\"\n");
        HubScreens.dump(activity.getWindow().getDecorView(), "", screen);
        screen.append("drawer items: ").append(HubScreens.items(drawer.getAdapter())).append('\n');
        screen.append("dialog:\n");
        HubScreens.dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "", screen);
        // The path is relative to the working directory. If no target directory exists there, the
        // FileWriter throws and the test fails before its assertions.
        try (FileWriter out = new FileWriter("target/first-screen.txt")) {
            out.write(screen.toString());
        }

        assertEquals(Arrays.asList("Apps", "Tasker projects", "Subscription", "About", "Settings", "Support"), HubScreens.items(drawer.getAdapter()));
        GridView grid = activity.findViewById(R.id.gridView);
        // raw/apps.json lists one app, shown by its name without "Auto"
        assertEquals(1, grid.getAdapter().getCount());
        // getChildAt(0) is non-null only because HubScreens.start waited for the grid to lay out
        // at least one child.
        assertEquals("Notification", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void welcomeDialogShowsUntilDontShowAgainIsTicked() {
        HubScreens.start();
        ShownDialogs.waitFor(() -> welcomeDialogs().size() == 1);
        AlertDialog welcome = welcomeDialogs().get(0);
        ((CheckBox) welcome.findViewById(ViewIds.dontShowAgain)).setChecked(true);
        // The box is ticked before the negative button is clicked, so the click handler sees it
        // checked.
        welcome.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        HubScreens.start();
        // the welcome dialog comes once the install referrer has answered: time enough for that
        long end = System.currentTimeMillis() + 3000;
        // The condition ignores the UI and turns true only when the clock passes end, so this is a
        // wait of about three seconds in which a second dialog could appear.
        ShownDialogs.waitFor(() -> System.currentTimeMillis() > end);
        // getShownDialogs still holds the dialog from the first start, so a count of exactly one
        // means the second start showed none.
        assertEquals(1, welcomeDialogs().size());
    }

    /**
     * Keeps every dialog shown so far that is an AlertDialog with exactly this title.
     * String.valueOf turns a null title into "null", so untitled dialogs never match.
     */
    private static List<AlertDialog> welcomeDialogs() {
        List<AlertDialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && "Welcome to FenroTix".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
                shown.add((AlertDialog) dialog);
        return shown;
    }
}
