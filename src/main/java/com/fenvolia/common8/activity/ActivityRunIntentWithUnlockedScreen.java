/*
 * Runs a PendingIntent passed in the start intent from a worker thread, then closes the activity.
 * Whether a progress spinner is shown first depends on screen and lock state.
 */
package com.fenvolia.common8.activity;

import dialogs.ProgressSpinner;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

import com.fenvolia.common.ScreenState;
import com.fenvolia.common.LogCategory;
import com.fenvolia.common.Util;

public class ActivityRunIntentWithUnlockedScreen extends Activity {
    private void sendPendingIntent() {
        // The intent to run comes from an extra. If it is absent, nothing is sent, but the thread
        // still finishes the activity.
        PendingIntent intent = getIntent().getParcelableExtra("com.appmaker.EXTRA_INTENT_TO_RUN");
        if (intent == null) return;
        try {
            intent.send();

        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent is reported to the user instead of thrown, so the worker
            // thread always goes on to finish().
            Util.showMessage(this, "Error running action: " + e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Util.prepareWindow(getWindow());
        final Activity activity = this;
        // The state check, the wait and the send run off the main thread, so the sleep never
        // blocks the UI thread.
        new Thread() {
            @Override
            public void run() {
                ScreenState screen = new ScreenState(activity);
                // The spinner shows for a fixed 2 s only when the screen is off and the device
                // locked. Otherwise the intent is sent at once.
                if (!screen.isScreenOn() && screen.isLocked()) {
                    ProgressSpinner progressSpinner = ProgressSpinner.create(activity, getString(LogCategory.progressTitle), getString(LogCategory.progressMessage));
                    Util.sleep(2000L);
                    progressSpinner.dismiss();
                }
                sendPendingIntent();
                // Called whether or not an intent was found or sent successfully.
                finish();
            }
        }.start();
    }
}
