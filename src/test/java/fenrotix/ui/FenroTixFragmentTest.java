/*
 * Starts the main activity through HubScreens and drives the apps grid. It covers tiles for an app
 * that is missing, installed but unbought, or bought, as well as the disable action, the
 * allowed-apps dialog and compatibility answers sent back as broadcasts. Installation is faked
 * with a single package through the shadow package manager, and the grid shows it as its first
 * tile. UnlockState answers outlive a test, so they are cleared before each one, and owned
 * purchases are cleared after each one. Asynchronous steps are awaited with ShownDialogs.waitFor.
 */
package fenrotix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.billingclient.api.OwnedPurchases;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.autoappshub.activity.ActivityMainUnlockTest;
import com.fenvolia.autoappshub.activity.HubScreens;
import com.fenvolia.autoappshub.broadcastreceiver.BroadcastReceiverPackageChanged;
import com.fenvolia.autoappshub.util.CompatibilityChecker;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTix;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionEnableDisableApp;

import app.fenrotix.ThirdPartyAppAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import dialogs.ShownDialogs;

/**
 * J2 and J3: the apps grid's tiles, and the companion apps' compatibility answers.
 */
@RunWith(RobolectricTestRunner.class)
public class FenroTixFragmentTest {
    /**
     * The single app the tests install or leave out; its tile is expected at grid position 0.
     */
    private static final String APP = "com.fenvolia.autonotification";

    @Before
    public void forgetAnswers() {
        // what the apps answered is kept for the process
        UnlockState.clear();
    }

    @After
    public void clearOwned() {
        // Without this, own() in one test would make the app look bought in the next.
        OwnedPurchases.clear();
    }

    @Test
    public void tapOnAnUninstalledAppOpensItsStorePage() {
        ActivityMain activity = HubScreens.start().get();
        GridView grid = activity.findViewById(R.id.gridView);
        shadowOf(activity).clearNextStartedActivities();
        // With nothing installed, the tap starts a market details link for the package.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=" + APP), started.getData());
    }

    @Test
    public void tapOnALockedAppStartsItsPurchaseWhichEndsUnpaid() {
        install();
        ActivityMain activity = HubScreens.start().get();
        GridView grid = activity.findViewById(R.id.gridView);
        // A visible need_unlock view marks the tile as locked before the tap.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.need_unlock).getVisibility());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShownDialogs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The purchase ends unpaid, and the toast names the package.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Not paid: [" + APP + "]"));
    }

    @Test
    public void tapOnABoughtAppAsksLaunchOrBetaAndBetaOpensItsStorePage() throws Exception {
        install();
        OwnedPurchases.own(APP);
        ActivityMain activity = HubScreens.start().get();
        GridView grid = activity.findViewById(R.id.gridView);
        // the tile reads the ownership stored by the billing check its first drawing started
        ShownDialogs.waitFor(() -> ((AppItemControl) grid.getAdapter().getItem(0)).isUnlocked());
        shadowOf(activity).clearNextStartedActivities();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The launch-or-beta question is shown asynchronously, so the test waits until a dialog
        // carries that message.
        ShownDialogs.waitFor(() -> ActivityMainUnlockTest.dialogContaining("Do you want to launch AutoNotification or sign up for its beta?") != null);
        // The negative button stands for the beta, which opens the app's store page.
        ActivityMainUnlockTest.dialogContaining("beta").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShownDialogs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Uri.parse("market://details?id=" + APP), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void disablingTheSelectedAppsAsksEachToHideItsLauncherEntry() throws Exception {
        install();
        ActivityMain activity = HubScreens.start().get();
        GridView grid = activity.findViewById(R.id.gridView);
        // Checking an item in multi-choice modal mode starts the action mode; the mode and its
        // callback are private AbsListView fields, read by reflection.
        grid.setItemChecked(0, true);
        ActionMode mode = (ActionMode) field(grid, "mChoiceActionMode");
        AbsListView.MultiChoiceModeListener menu = (AbsListView.MultiChoiceModeListener) field(grid, "mMultiChoiceModeCallback");
        // Calls the menu handler directly with the disable item, as a tap on that item would.
        assertTrue(menu.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_disable)));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest recorded broadcast is expected to be the disable request.
        Intent disable = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.example.fenrotix.ACTION_ENABLE_DISABLE_APP", disable.getAction());
        assertEquals(APP, disable.getComponent().getPackageName());
        // The intent is addressed to the app's package, and the extra is false, meaning disable;
        // the default of true would fail the check if the extra were missing.
        assertFalse(disable.getBooleanExtra(BroadcastReceiverFenroTixActionEnableDisableApp.EXTRA_ENABLE_DISABLE, true));
    }

    @Test
    public void theAppsTickedInTheMenusDialogMayThenSendCommands() throws Exception {
        ActivityMain activity = HubScreens.start().get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_allow_apps));
        // The dialog appears asynchronously; checking the title skips any other dialog that may be
        // shown.
        ShownDialogs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Allowed Third Party Apps".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // the installed apps with a launcher entry: here the hub alone
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Tapping row 0 ticks the hub, and OK stores the choice, which the test waits for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShownDialogs.waitFor(() -> !ThirdPartyAppAuth.getAllowedApps(activity).isEmpty());
        assertEquals(Collections.singleton(activity.getPackageName()), ThirdPartyAppAuth.getAllowedApps(activity));
    }

    private static Object field(Object owner, String name) throws Exception {
        // The field is looked up on AbsListView, where it is declared, because getDeclaredField
        // does not search subclasses or superclasses.
        Field field = AbsListView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // An app installed while the hub is away is asked again when the hub comes back
    @Test
    public void compatibilityReplyMarksTheAppUnlocked() {
        // The controller lets the test stop the activity and later start it again.
        ActivityController<ActivityMain> controller = HubScreens.start();
        GridView grid = controller.get().findViewById(R.id.gridView);
        controller.pause().stop();
        install();
        // Robolectric matches manifest receivers by action alone, so the system's broadcast is sent to it by name
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + APP))
                .setClass(RuntimeEnvironment.getApplication(), BroadcastReceiverPackageChanged.class));
        // The receiver records the package change in the background, so the test waits until
        // ThirdPartyAppAuth reports it.
        ShownDialogs.waitFor(() -> ThirdPartyAppAuth.isPackageChanged(RuntimeEnvironment.getApplication()));
        // The old adapter is kept so the reload can be detected by identity.
        Object before = grid.getAdapter();
        controller.start().resume();
        // Resuming reloads the list: a new adapter appears, and its tiles must be laid out before
        // they can be read.
        ShownDialogs.waitFor(() -> grid.getAdapter() != before && grid.getChildCount() > 0);
        View lock = grid.getChildAt(0).findViewById(R.id.need_unlock);
        // The newly seen app starts locked until its answer arrives.
        assertEquals(View.VISIBLE, lock.getVisibility());

        Intent reply = new Intent(BroadcastReceiverFenroTix.ACTION_RESPONSE_COMPATIBILITY)
                .putExtra(BroadcastReceiverFenroTix.EXTRA_PACKAGE_NAME, APP)
                .putExtra(BroadcastReceiverFenroTix.EXTRA_IS_UNLOCKED, true);
        // The answer is broadcast under the license-check permission and carries the package and
        // true for unlocked.
        RuntimeEnvironment.getApplication().sendBroadcast(reply, "com.example.permission.CHECK_EXAMPLE_LICENSE");
        // The lock view becomes GONE, and UnlockState records TRUE for the package.
        ShownDialogs.waitFor(() -> grid.getChildAt(0).findViewById(R.id.need_unlock).getVisibility() == View.GONE);
        assertEquals(Boolean.TRUE, UnlockState.isUnlocked(APP));
    }

    // The list reloads (apps changed) while an answer is on its way: the answer finds no tiles yet
    @Test
    public void anAnswerArrivingWhileTheListReloadsIsStillRecorded() throws Exception {
        install();
        ActivityMain activity = HubScreens.start().get();
        FenroTixBaseFragment fragment = (FenroTixBaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // the apps change just as the answer comes in
        CompatibilityChecker.subjectOf(fragment.compatibilityChecker).subscribe(answer -> {
            if (APP.equals(answer.getPackageName())) fragment.onAppsChanged();
        });
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadcastReceiverFenroTix.ACTION_RESPONSE_COMPATIBILITY)
                .putExtra(BroadcastReceiverFenroTix.EXTRA_PACKAGE_NAME, APP)
                .putExtra(BroadcastReceiverFenroTix.EXTRA_IS_UNLOCKED, true), "com.example.permission.CHECK_EXAMPLE_LICENSE");
        // a main looper task at a time, so the answer gets to the background before the reloaded list is shown
        for (int i = 0; i < 500 && UnlockState.isUnlocked(APP) == null; i++) {
            // A task is only run when one is queued; the sleep gives the background work time to
            // record the answer.
            if (!shadowOf(Looper.getMainLooper()).isIdle())
                shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(20);
        }
        // The answer is recorded even though it arrived while the tiles were being reloaded.
        assertEquals(Boolean.TRUE, UnlockState.isUnlocked(APP));
    }

    private static void install() {
        // A PackageInfo with only its package name set is enough for the shadow package manager to
        // report the app as installed.
        PackageInfo app = new PackageInfo();
        app.packageName = APP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }
}
