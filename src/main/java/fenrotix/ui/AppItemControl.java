/*
 * Grid-cell control that fills in an app's name and status badges and reacts to taps by install
 * and unlock state. A tap on an uninstalled app launches it. An unlocked app launches, or offers
 * its beta listing, on a background thread. A locked alpha app asks the user to subscribe until it
 * has been tapped seven times. Any other locked app starts the single-app purchase from the base
 * class.
 */
package fenrotix.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.reactive.rx.util.DialogRx;

import dialogs.MessageDialogs;
import play.PlayStore;
import subscription.SubscriptionHost;
import threading.Background;

public class AppItemControl extends AppControlBase {
    /**
     * Counts taps on a locked alpha app for this control instance only; it is never reset.
     */
    private int clickCount = 0;

    public AppItemControl(AutoApp item) {
        super(item);
    }


    @Override
    public void updateItem(Context context, View itemLayout) {
        super.updateItem(context, itemLayout);
        TextView text = (TextView) itemLayout.findViewById(R.id.name);
        ImageView imageDisabled = (ImageView) itemLayout.findViewById(R.id.disabled);
        ImageView imageApha = (ImageView) itemLayout.findViewById(R.id.alpha);
        ImageView imageNeedUnlock = (ImageView) itemLayout.findViewById(R.id.need_unlock);
        String appName = getAutoApp().getName();
        // Example: "AutoShare" displays as "Share". Every occurrence of "Auto" is removed, not
        // just a prefix.
        String appNameWithoutAuto = appName.replace("Auto", "");
        text.setText(appNameWithoutAuto);

        //Disabled
        if (getAutoApp().isEnabled())
            imageDisabled.setVisibility(View.GONE);
        else
            imageDisabled.setVisibility(View.VISIBLE);

        // alpha logo
        if (getAutoApp().isAlpha()) {
            // Alpha takes precedence over beta when both flags are set; a single view shows
            // whichever badge applies.
            imageApha.setVisibility(View.VISIBLE);
            imageApha.setImageResource(R.drawable.alpha_logo);
        } else if (getAutoApp().isBeta()) {
            imageApha.setVisibility(View.VISIBLE);
            imageApha.setImageResource(R.drawable.beta_logo);

        } else {
            imageApha.setVisibility(View.GONE);
        }

        // The lock badge shows only for installed apps that are not unlocked, so uninstalled apps
        // never show it.
        if (!getItem().isInstalled())
            imageNeedUnlock.setVisibility(View.GONE);
        else if (isUnlocked())
            imageNeedUnlock.setVisibility(View.GONE);
        else
            imageNeedUnlock.setVisibility(View.VISIBLE);

    }

    /**
     * Must run off the main thread because the yes/no answer is awaited with blockingGet.
     */
    private void launchOrJoinBeta(ActivityMain activity) {
        try {
            String appName = getItem().getName();
            boolean launch;
            // Alpha and beta apps launch directly. Only regular apps get the launch-or-beta
            // question, where answering "Beta" opens the app's store listing instead.
            if (getItem().isAlpha() || getItem().isBeta()) {
                launch = true;
            } else {
                launch = DialogRx.askYesNo(activity, appName, "Do you want to launch " + appName + " or sign up for its beta?", "Launch", "Beta").blockingGet();
            }
            if (launch)
                getItem().launch();
            else {
                PlayStore.openListing(activity, getItem().getPackage());
            }
        } catch (Throwable e) {
            DialogRx.handleError(e);
        }
    }

    private void subscribeToAlpha(ActivityMain activity) {
        // The purchase callback hands its result to SubscriptionHost together with the activity.
        getBillingManager().purchaseFullVersion(activity, result -> SubscriptionHost.handlePurchaseResult(activity, result));
    }

    @Override
    public void handleClick(View view) {
        // Read before the install check, so the unlock lookup runs even for uninstalled apps.
        boolean isUnlocked = isUnlocked();
        if (!getItem().isInstalled()) {
            getItem().launch();
            return;
        }
        final ActivityMain activity = getArgs().activity;
        if (isUnlocked) {
            Background.runAsync(() -> launchOrJoinBeta(activity));
        } else if (getItem().isAlpha()) {
            // Pre-increment: taps one to six show the subscribe dialog, and the seventh and later
            // taps start unlockApp.
            if (++clickCount >= 7)
                unlockApp();
            else {
                MessageDialogs.showMessageWithCallback(activity, "Can't use Alpha", "To unlock Alpha Apps you need to subscribe to FenroTix. Subscribe now?", () -> subscribeToAlpha(activity));
            }
        } else
            unlockApp();
    }

}
