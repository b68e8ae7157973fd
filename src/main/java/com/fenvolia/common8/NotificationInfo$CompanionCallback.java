package com.fenvolia.common8;

import android.app.Activity;
import android.companion.CompanionDeviceManager;
import android.content.Intent;
import android.content.IntentSender;

import com.fenvolia.common.Util;
import dialogs.ProgressSpinner;

/**
 * The spinner is dismissed on both outcomes. The chooser starts with request code 149, which the
 * activity's result handling must match.
 */
class NotificationInfo$CompanionCallback extends CompanionDeviceManager.Callback {
    final ProgressSpinner spinner;
    final Activity activity;

    NotificationInfo$CompanionCallback(ProgressSpinner spinner, Activity activity) {
        super();
        this.spinner = spinner;
        this.activity = activity;
    }

    @Override
    public void onDeviceFound(IntentSender intentSender) {
        this.spinner.dismiss();
        Intent intent = new Intent();
        try {
            // A SendIntentException is shown as a message, as onFailure shows its error.
            this.activity.startIntentSenderForResult(intentSender, 149, intent, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            Util.showMessage(this.activity, e.toString());
        }
    }

    @Override
    public void onFailure(CharSequence charSequence) {
        Util.showMessage(this.activity, charSequence.toString());
        this.spinner.dismiss();
    }
}
