/*
 * Robolectric tests of the hub's BroadcastReceiverFenroTix and the library's action classes, with
 * both sides in one process. Requests are made through the action classes, and the intents they
 * broadcast are read back from the shadow application. deliver routes an intent to the hub's
 * receiver by class name and drains the main looper. sent polls for up to about thirty seconds
 * until a broadcast with a given action appears. Before each test the receiver's static actions
 * field is reset by reflection, and after each test owned purchases are cleared.
 */
package com.fenvolia.autoappshub.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.fenrotix.FenroTixLastCommand;

import com.android.billingclient.api.OwnedPurchases;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.tasker.Command;
import com.fenvolia.fenrotix.ActivityLaunchApp;
import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionCheckLicense;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionCheckLicenseResponse;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionEnableDisableApp;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionGeneric;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionRequestArgumentsCheckLicense;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionRequestArgumentsGeneric;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionRequestArgumentsSendAchievementData;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionRequestArgumentsSendCommand;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionSendAchievementData;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionSendCommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Companion apps' requests to the hub's receiver (J9), and the companion-side actions it holds too (J10).
 * The test sends what the other app's copy of the library sends.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverFenroTixTest {
    private static final String APP = "com.fenvolia.autonotification";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetActions() throws Exception {
        // the receiver keeps its action list, made with the first test's context, for the process
        Field actions = com.fenvolia.fenrotix.BroadcastReceiverFenroTix.class.getDeclaredField("actions");
        actions.setAccessible(true);
        // The static field is set with a null target. This keeps the list from carrying over from
        // an earlier test's application.
        actions.set(null, null);
    }

    @After
    public void clearOwned() {
        OwnedPurchases.clear();
    }

    @Test
    public void licenceCheckIsAnsweredToTheAskingAppWithTheHubsFullVersion() throws Exception {
        // With nothing owned the answer must say not licensed. The default of true makes a missing
        // extra fail this check.
        assertFalse(askLicence().getBooleanExtra(BroadcastReceiverFenroTixActionCheckLicenseResponse.EXTRA_IS_LICENSED, true));
        // Owning fullsubyearly is what turns the second answer into licensed.
        OwnedPurchases.own("fullsubyearly");
        Intent answer = askLicence();
        // The answer is addressed to the asking package and to the library's receiver class there,
        // which is com.fenvolia.fenrotix, not the hub's receiver class.
        assertEquals(new ComponentName(APP, com.fenvolia.fenrotix.BroadcastReceiverFenroTix.class.getName()), answer.getComponent());
        assertTrue(answer.getBooleanExtra(BroadcastReceiverFenroTixActionCheckLicenseResponse.EXTRA_IS_LICENSED, false));
    }

    @Test
    public void sentCommandBecomesTheLastReceivedCommandAndScoresAreRecorded() {
        new BroadcastReceiverFenroTixActionSendCommand(app).request(new BroadcastReceiverFenroTixActionRequestArgumentsSendCommand("lights=:=on"));
        new BroadcastReceiverFenroTixActionSendAchievementData(app).request(new BroadcastReceiverFenroTixActionRequestArgumentsSendAchievementData(7, APP));
        // Runs whatever the two requests posted to the main looper before the values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lights=:=on", ((Command) FenroTixLastCommand.getLastCommand(app, null).getUpdate()).getMessage());
        // The score is stored under the score key with the package name appended:
        // EXTRA_LEADERBOARD_SCORE followed by com.fenvolia.autonotification.
        assertEquals(7, SharedPreferencesHelper.getInt(app, BroadcastReceiverFenroTix.EXTRA_LEADERBOARD_SCORE + APP, 0));
    }

    @Test
    public void enableDisableRequestGoesOnceAndSwitchesTheLauncherEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing after the activity setup means only the broadcasts made by enableDisableApp are
        // counted.
        shadowOf(app).clearBroadcastIntents();
        new AutoApp(app).enableDisableApp(activity, false);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Exactly one broadcast proves the request is sent once, not twice.
        assertEquals(1, sent.size());
        assertEquals(new ComponentName(app.getPackageName(), com.fenvolia.fenrotix.BroadcastReceiverFenroTix.class.getName()), sent.get(0).getComponent());

        ComponentName launcher = new ComponentName(app, ActivityLaunchApp.class);
        // false was passed to enableDisableApp, so handling this request disables the
        // ActivityLaunchApp entry.
        deliver(sent.get(0));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
        // without the extra the entry is enabled
        deliver(new Intent(new BroadcastReceiverFenroTixActionEnableDisableApp(app).getAction()));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
    }

    @Test
    public void licenceAnswerIsKeptAndOnlyALicenceIsAnnounced() {
        List<Intent> announced = new ArrayList<>();
        // The receiver is registered with the local broadcast manager, so only local "islicensed"
        // intents reach the list.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter("islicensed"));
        deliver(new Intent(BroadcastReceiverFenroTix.ACTION_CHECK_FENROTIX_LICENSE_RESPONSE).putExtra(BroadcastReceiverFenroTixActionCheckLicenseResponse.EXTRA_IS_LICENSED, true));
        assertTrue(BroadcastReceiverFenroTixActionCheckLicenseResponse.isLicensed(app));
        assertEquals(1, announced.size());

        // Without the extra the stored value becomes false. The count stays at one, so an
        // unlicensed answer announces nothing.
        deliver(new Intent(BroadcastReceiverFenroTix.ACTION_CHECK_FENROTIX_LICENSE_RESPONSE));
        assertFalse(BroadcastReceiverFenroTixActionCheckLicenseResponse.isLicensed(app));
        assertEquals(1, announced.size());
    }

    @Test
    public void compatibilityQueryIsAnsweredWithThePackageAndItsLockState() throws Exception {
        deliver(new Intent(BroadcastReceiverFenroTix.ACTION_QUERY_COMPATIBILITY));
        Intent answer = sent(BroadcastReceiverFenroTix.ACTION_RESPONSE_COMPATIBILITY);
        assertEquals(app.getPackageName(), answer.getStringExtra(BroadcastReceiverFenroTix.EXTRA_PACKAGE_NAME));
        // no lite class and no licence key: it counts as lite
        assertFalse(answer.getBooleanExtra(BroadcastReceiverFenroTix.EXTRA_IS_UNLOCKED, true));
    }

    @Test
    public void genericDataGoesToItsPackageOnly() {
        shadowOf(app).clearBroadcastIntents();
        new BroadcastReceiverFenroTixActionGeneric<String>(app).request(new BroadcastReceiverFenroTixActionRequestArgumentsGeneric<>("data", "Text", APP));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(APP, sent.getPackage());
        // The payload arrives JSON-encoded: the string data comes back wrapped in quotes.
        assertEquals("\"data\"", sent.getStringExtra(BroadcastReceiverFenroTix.EXTRA_DATA));
    }

    private Intent askLicence() throws InterruptedException {
        // askLicence runs twice in one test. Clearing first makes sent find this call's answer and
        // not the previous one.
        shadowOf(app).clearBroadcastIntents();
        new BroadcastReceiverFenroTixActionCheckLicense(app).request(new BroadcastReceiverFenroTixActionRequestArgumentsCheckLicense(APP));
        return sent(BroadcastReceiverFenroTix.ACTION_CHECK_FENROTIX_LICENSE_RESPONSE);
    }

    // To the hub's receiver, which holds the companion-side actions as well
    private void deliver(Intent intent) {
        // The copy leaves the caller's intent unchanged, and setClassName makes it explicit for
        // the hub's receiver. Idling then runs onReceive before the method returns.
        app.sendBroadcast(new Intent(intent).setClassName(app, BroadcastReceiverFenroTix.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The answer comes after a check in the background
    private Intent sent(String action) throws InterruptedException {
        // Up to 3000 rounds with a 10 ms sleep each, about thirty seconds plus idling time, before
        // the AssertionError.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each round first drains the main looper, so answers posted back from the background
            // get sent. It then scans every recorded broadcast and returns the first one with the
            // action.
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing sent: " + action);
    }
}
