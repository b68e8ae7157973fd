/*
 * Shows the subscription screen and reports how purchases end. onCreateView inflates the screen
 * and binds three subscription buttons to this fragment through SubscriptionButtons.
 * handlePurchaseResult shows an error dialog with the result's message on failure. On success it
 * refreshes the activity's unlock handler and then thanks the user.
 */
package subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityFragmentBase;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.common.billing.PurchaseResult;

import dialogs.MessageDialogs;

/**
 * The subscription screen: one button per full-version subscription, each with its price.
 */
public class SubscriptionHost extends ActivityFragmentBase {

    /**
     * Shows how a purchase ended; after a purchase the apps' reported unlock states are stale.
     */
    public static void handlePurchaseResult(ActivityMain activity, PurchaseResult result) {
        if (!result.isSuccess()) {
            MessageDialogs.showMessage(activity, activity.getString(R.string.purchase_error), result.getMessage());
            // Returning here means a failed purchase never refreshes the unlock state.
            return;
        }
        // The refresh is started before the thanks dialog, so unlock state updates while the
        // message is on screen.
        activity.getUnlockHandler().refresh(activity);
        MessageDialogs.showMessage(activity, activity.getString(R.string.purchase_success), activity.getString(R.string.purchase_thanks));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription, container, false);
        SubscriptionButtons.bindFullSubButton(this, view);
        SubscriptionButtons.bindFullSubExtraButton(this, view);
        SubscriptionButtons.bindFullSubYearlyButton(this, view);
        return view;
    }
}
