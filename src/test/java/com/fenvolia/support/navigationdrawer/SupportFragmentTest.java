/*
 * Opens the support screen from the drawer, checks its version summary, then taps the e-mail row
 * and inspects the intent the activity starts. Rows are located by their texts, so the test does
 * not depend on where the entries sit. Each asynchronous step is awaited with
 * ShownDialogs.waitFor.
 */
package com.fenvolia.support.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.ListView;

import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.autoappshub.activity.HubScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import dialogs.ShownDialogs;

/**
 * J8: the support screen, reached from the drawer: the version and an e-mail about an issue.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    @Test
    public void emailToTheDeveloperCarriesTheAppAndItsInstallInfo() {
        ActivityMain activity = HubScreens.start().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        int position = HubScreens.items(drawer.getAdapter()).indexOf("Support");
        drawer.performItemClick(null, position, position);
        ShownDialogs.waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SupportFragment);
        SupportFragment support = (SupportFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        // The "getstarted" preference shows the app version as its summary.
        assertEquals("Version 1.0", support.findPreference("getstarted").getSummary());

        Preference email = support.findPreference("email");
        ListView list = support.getView().findViewById(android.R.id.list);
        // A Preference's toString joins its title and summary, and the row is matched against that
        // text.
        int row = HubScreens.items(list.getAdapter()).indexOf(email.toString());
        // Clearing the queue first ensures the next started activity is the one this click caused.
        shadowOf(activity).clearNextStartedActivities();
        list.performItemClick(null, row, row);
        // The intent is only started after looper work, so the test waits until one is queued.
        ShownDialogs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // ACTION_SENDTO with a mailto URI is only handled by mail apps.
        assertEquals(Uri.parse("mailto:support@developer.example"), sent.getData());
        assertEquals("[" + activity.getString(R.string.app_name) + "] issue", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the "App: " line of the body is checked, because the rest of the install info
        // depends on the environment.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("App: "));
    }
}
