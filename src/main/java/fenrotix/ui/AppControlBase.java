/*
 * Base grid-cell control for one AutoApp: it draws the app icon, launches the app on click,
 * decides whether the app is unlocked, and starts a purchase to unlock it. Unlock state comes
 * first from the activity's unlock handler, then from the billing manager reached through the
 * HubArgs activity. A class-wide flag remembers any full-version purchase. unlockApp runs the
 * purchase on a background thread, then refreshes the unlock handler and redraws the items.
 */
package fenrotix.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.fenrotix.AutoAppControl;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.common.billing.PurchaseResult;
import com.fenvolia.reactive.rx.util.DialogRx;

import analytics.Analytics;
import app.fenrotix.BillingManager;
import callbacks.ResultCallback;
import threading.Background;

public abstract class AppControlBase extends AutoAppControl<HubArgs> {
    /**
     * Shared by every instance. Once a full-version check returns true it stays true, and the
     * billing manager is not asked that question again.
     */
    private static boolean unlockChecked;

    public AppControlBase(AutoApp item) {
        super(item);
    }

    @Override
    public void handleClick(View view) {
        getAutoApp().launch();
    }

    @Override
    public void updateItem(Context context, View itemLayout) {
        ImageView image = (ImageView) itemLayout.findViewById(R.id.image);
        getItem().setDrawableOnImageView(image);
    }

    public BillingManager getBillingManager() {
        return getArgs().activity.getIapHandler();
    }

    /**
     * An app that reports itself unlocked skips the handler and billing lookups entirely;
     * otherwise the billing checks get no callback.
     */
    public boolean isUnlocked() {
        if (getItem().isUnlockedByItself())
            return true;
        else return isUnlockedWith(null);
    }

    private String packageName() {
        return getAutoApp().getPackage();
    }

    public boolean isUnlockedWith(ResultCallback resultCallback) {
        String packageName = packageName();
        // A non-null cached state from the unlock handler wins over billing; null means unknown,
        // so billing is consulted below.
        Boolean buyResult = getArgs().activity.getUnlockHandler().getUnlockState(packageName);
        if (buyResult != null)
            return buyResult;

        if (!unlockChecked)
            unlockChecked = getBillingManager().isAnyFullVersionOwned(resultCallback);
        // Either a purchase for this package or any full-version purchase unlocks it.
        boolean isOwned = getBillingManager().isOwned(resultCallback, packageName) || unlockChecked;
        return isOwned;
    }

    public void unlockApp() {
        final ActivityMain activity = getArgs().activity;
        Analytics.logEvent(activity, "Unlock", "Start", packageName());
        Background.runAsync(new Runnable() {
            private void checkResult(PurchaseResult result) {
                if (!result.isSuccess())
                    throw new RuntimeException(result.getMessage());
            }

            @Override
            public void run() {
                try {
                    String packageName = packageName();
                    // blockingGet waits for the purchase on this background thread. A failed
                    // result becomes an exception, so the refresh and notify steps below are
                    // skipped and the error dialog shows instead.
                    checkResult((PurchaseResult) getBillingManager().purchaseSingle(activity, packageName).blockingGet());
                    // Refreshing the handler before notifying means the redrawn items read the new
                    // unlock state.
                    activity.getUnlockHandler().refresh(activity);
                    AppControlBase.this.notifyItemsChanged();
                } catch (Throwable e) {
                    DialogRx.handleError(e);
                }
            }
        });
    }
}
