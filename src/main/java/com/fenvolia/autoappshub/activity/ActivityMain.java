/*
 * Main screen of the hub: a navigation-drawer activity with four pages for the main app list,
 * projects, subscription and about. onCreate runs unlockFromIntent through BackgroundRunner, which
 * reads a Play Store referral package from the launching intent. Without a package, it posts the
 * welcome dialog to the main thread. With one, it either tells the user the app was already
 * bought, or starts an in-app purchase and then refreshes the unlock state and the main fragment's
 * app list. Billing and unlock handlers are created lazily and shared with the hosted fragments.
 */
package com.fenvolia.autoappshub.activity;

import fenrotix.ui.FenroTixFragment;
import fenrotix.UnlockHandler;

import background.BackgroundRunner;

import di.AppComponent;

import dialogs.InfoDialog;

import drawer.DrawerItem;

import filters.Project;
import filters.ProjectFilter;
import filters.ProjectFilterSource;

import app.fenrotix.BillingManager;

import app.referrer.AppException;
import app.referrer.PlayStoreReferral;

import subscription.SubscriptionHost;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.donate.FragmentDonate;
import com.fenvolia.autoappshub.projects.ProjectsFragment;
import com.fenvolia.common.App;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.reactive.rx.util.DialogRx;
import com.fenvolia.support.navigationdrawer.NavigationDrawerActivity;
import com.fenvolia.support.navigationdrawer.NavigationDrawerItems;

public class ActivityMain extends NavigationDrawerActivity {
    private BillingManager iapHandler;
    private UnlockHandler unlockHandler;
    /**
     * Set in buildDrawerItems, and until then refreshUnlock does nothing.
     */
    private FenroTixFragment mainFragment = null;

    /**
     * Applies the emitted filter and reloads the projects fragment's list, using this activity.
     */
    private void configureProjectItem(ProjectsFragment projectsFragment, ProjectFilter filter, Project project) {
        projectsFragment.setFilter(filter);
        projectsFragment.loadProjects(this);
    }

    private void openCommunity() {
        Util.openCommunity(this);
    }

    // Unlocks the app referenced by the launching intent, or shows the welcome dialog when there is none
    private void unlockFromIntent(final Activity activity) {
        // Any failure, including one raised by a blocking call below, ends in DialogRx.handleError
        // instead of leaving the method.
        try {
            String packageName = null;
            String packageNameToUnlock = null;
            // Only AppException is caught here, so a failed referral lookup leaves packageName
            // null and falls through to the welcome dialog.
            try {
                // Each blockingGet in this method waits for its result on the calling thread.
                packageName = new PlayStoreReferral(getIntent()).resolveReferralPackage().blockingGet();
                // Falls back to the package name itself when no app label is found.
                packageNameToUnlock = Util.getAppNameOrDefault(this, packageName, packageName);
                Util.showToast(this, "Unlocking " + packageNameToUnlock + "...");

            } catch (AppException e) {
                e.printStackTrace();
            }
            if (Util.isNullOrEmpty(packageNameToUnlock)) {
                packageNameToUnlock = "the app";
            }
            // An empty or missing referral package leads to the welcome dialog. MainThreadRunner
            // posts it so the dialog is built on the main thread.
            if (Util.isNullOrEmpty(packageName)) {
                new MainThreadRunner().post(() -> showMessageDialog());
            } else {
                AppComponent componentApplication = App.getComponent();
                Boolean isInAppFlow = com.fenvolia.common.billing.BillingManager.getInAppFlow(componentApplication, packageName).blockingGet();
                // An existing in-app purchase for this package only triggers a thank-you dialog.
                // No purchase is started and the unlock state is not refreshed.
                if (isInAppFlow) {
                    Boolean answer = DialogRx.askConfirmation(this, "Thank you!", "You already bought " + packageNameToUnlock + " before.\n\nCheck the app again and it should already be unlocked! :)").blockingGet();
                } else {
                    // If the purchase Single fails, the thank-you dialog and the refreshes are
                    // skipped and the error goes to handleError.
                    Purchase purchase = com.fenvolia.common.billing.BillingManager.purchaseInApp(componentApplication, activity, packageName).blockingGet();
                    Boolean answer = DialogRx.askConfirmation(this, "Thank you!", "Thank you very much for the support! :)\n\nHope you enjoy " + packageNameToUnlock + "!").blockingGet();
                    // The unlock state is refreshed first, and then the main fragment reloads its
                    // apps.
                    getUnlockHandler().refresh(this);
                    refreshUnlock();
                }
            }

        } catch (Throwable ex) {
            DialogRx.handleError(ex);
        }
    }

    private void refreshUnlock() {
        if (mainFragment == null) {
            return;
        }
        mainFragment.loadApps();
    }

    private void showMessageDialog() {
        // The text says OK opens the community. The runnable passed last calls openCommunity,
        // while WelcomeAction's run does nothing.
        new InfoDialog(this, "welcome", "Welcome to FenroTix", "Here you can purchase any AutoApp as a <b>single one time purchase</b>." +
                "<br/><br/>You can also subscribe to unlock all FenroTix allowing you to totally automate your life for a low entry price!" +
                "<br/><br/>Make sure to join our online community. There are lots of people there always willing to help with any issue, including me, the developer. :)" +
                "<br/>I'll also announce anything FenroTix related there." +
                "<br/>Click 'OK' to go there now." +
                "<br/><br/>Enjoy FenroTix! :)", true,
                new WelcomeAction(this), new Runnable() {
            @Override
            public void run() {
                openCommunity();
            }
        }).showAsync();
    }

    /**
     * Lazy creation is synchronized, so concurrent callers, such as fragments, share a single
     * BillingManager.
     */
    public synchronized BillingManager getIapHandler() {
        if (iapHandler == null) {
            iapHandler = new BillingManager(this);
        }
        return iapHandler;
    }

    /**
     * Also reached from unlockFromIntent on the background path, and the lock keeps it to one
     * instance.
     */
    public synchronized UnlockHandler getUnlockHandler() {
        if (unlockHandler == null) {
            unlockHandler = new UnlockHandler(this);
        }
        return unlockHandler;
    }

    @Override
    protected boolean shouldRunStartupTasks() {
        return false;
    }

    @Override
    protected boolean hasDrawerMenu() {
        return false;
    }

    @Override
    protected void appendExtraInfo(StringBuilder extras) {

    }

    @Override
    protected int getSettingsIconRes() {
        return R.drawable.ic_settings;
    }

    @Override
    protected int getUpgradeIconRes() {
        return R.drawable.ic_upgrade;
    }

    @Override
    protected String[] getRequiredPermissions() {
        // The Tasker send-command permission is given as a raw string alongside the Manifest
        // constants.
        return new String[]{
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, "net.dinglisch.android.tasker.PERMISSION_SEND_COMMAND"
        };
    }

    @Override
    protected ResultPayloadProvider createResultProvider() {
        // This provider supplies no result payload.
        return new ResultPayloadProvider() {
            @Override
            protected ActionFireResultPayload getResultPayload() {
                return null;
            }
        };
    }

    @Override
    public boolean hasExtraDrawerItem() {
        return false;
    }

    @Override
    protected boolean showsAds() {
        return false;
    }

    @Override
    protected boolean hasClickableContent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda hands this activity to unlockFromIntent, which also passes it to the purchase
        // flow.
        BackgroundRunner.run(() -> unlockFromIntent(this));
    }

    @Override
    protected void buildDrawerItems(NavigationDrawerItems adapter) {

        final ProjectsFragment projectsFragment = new ProjectsFragment();
        ProjectFilterSource projectBase = new ProjectFilterSource();
        // Each filter and project that the source emits reconfigures the projects fragment.
        projectBase.subscribe((filter, project) -> {
            configureProjectItem(projectsFragment, (ProjectFilter) filter, (Project) project);
        });
        // Kept in a field so refreshUnlock can reload it after a purchase.
        mainFragment = new FenroTixFragment();
        // Drawer ids 1, 2, 4 and 5 are assigned, and 3 is not used.
        adapter.add(new DrawerItem(mainFragment, R.string.main_drawer_fenrotix, R.drawable.ic_drawer_fenrotix).withId(1));
        adapter.add(new DrawerItem(projectsFragment, R.string.main_drawer_projects, R.drawable.ic_drawer_projects).withId(2));
        adapter.add(new DrawerItem(new SubscriptionHost(),R.string.subscription, R.drawable.ic_drawer_subscribe).withId(4));
        adapter.add(new DrawerItem(new FragmentDonate(),R.string.main_drawer_about, R.drawable.ic_drawer_about).withId(5));
    }
}
