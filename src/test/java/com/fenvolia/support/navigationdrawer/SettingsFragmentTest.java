/*
 * Opens the settings screen from the drawer of the started main activity, with nothing bought, and
 * checks the billing switch and the upgrade entry. Every check goes through ShownDialogs.waitFor,
 * which idles the main looper until the condition holds. The prices, the switch state and the
 * trial state only appear after looper work has run.
 */
package com.fenvolia.support.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;
import android.widget.ListView;

import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.autoappshub.activity.HubScreens;
import com.fenvolia.common.billing.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import dialogs.ShownDialogs;

/**
 * J8: the settings screen, reached from the drawer, with nothing bought.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. A start 31 days back is old
     * enough that the trial shows as ended.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void unpaidKeepsLiteModeOnAndListsThePurchases() {
        SettingsFragment settings = open(HubScreens.start().get());
        // catalogue.json's price and title of raw/skus.json's "full"
        ShownDialogs.waitFor(() -> HubScreens.items(list(settings).getAdapter()).contains("$9.99 - Full Version Unlocks every feature for good"));
        // Once billing has loaded, the switch is disabled but stays checked: lite mode is on and
        // cannot yet be turned off.
        ShownDialogs.waitFor(() -> !settings.billingSwitch.isEnabled());
        assertTrue(settings.billingSwitch.isChecked());
        assertTrue(BillingHelper.isLite());
        assertEquals("Buy the full version or start a trial to turn lite mode off", settings.billingSwitch.getSummary());
        assertTrue(settings.upgradePreference.isEnabled());
    }

    @Test
    public void aStartedTrialShowsItsEndInsteadOfStartingAnother() {
        ActivityMain activity = HubScreens.start().get();
        // The trial start is stored before the screen opens, so the upgrade entry shows an end
        // date and is disabled rather than offering a trial.
        BillingHelper.setTrialStart(System.currentTimeMillis());
        Preference trial = open(activity).upgradePreference;
        ShownDialogs.waitFor(() -> !trial.isEnabled());
        assertTrue(trial.getSummary().toString().startsWith("The trial ends on "));

        BillingHelper.setTrialStart(System.currentTimeMillis() - 31 * DAY);
        // The same activity is reused; opening settings again creates a new fragment, which reads
        // the older start and reports the trial as ended.
        Preference expired = open(activity).upgradePreference;
        ShownDialogs.waitFor(() -> !expired.isEnabled());
        assertEquals("The trial has ended", expired.getSummary());
    }

    // Settings is the drawer entry after the activity's own items
    private static SettingsFragment open(ActivityMain activity) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The row is located by its text, so the test does not depend on how many entries come
        // before Settings.
        int position = HubScreens.items(drawer.getAdapter()).indexOf("Settings");
        drawer.performItemClick(null, position, position);
        // The fragment swap completes only after looper work, so the test idles until the content
        // frame holds a SettingsFragment.
        ShownDialogs.waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static ListView list(SettingsFragment settings) {
        // android.R.id.list is the ListView that a preference fragment fills with its rows.
        return settings.getView().findViewById(android.R.id.list);
    }
}
