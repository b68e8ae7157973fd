/*
 * Checks that ActivityRunIntentWithUnlockedScreen sends the PendingIntent given in its extra and
 * then finishes, and that it also finishes when started with no extra at all.
 */
package com.fenvolia.common8.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityRunIntentWithUnlockedScreenTest {
    /**
     * Polls isFinishing every 50 ms, up to 600 times (about 30 seconds), and fails if the activity
     * still hasn't finished by then.
     */
    private static void awaitFinishing(Activity activity) throws InterruptedException {
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendsTheIntentToRunThenFinishesAndFinishesAlsoWithoutOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent toRun = PendingIntent.getBroadcast(app, 0, new Intent("run.this"), PendingIntent.FLAG_IMMUTABLE);
        // The extra key must be exactly the one the activity reads; the PendingIntent wraps a
        // broadcast with action "run.this".
        Intent intent = new Intent(app, ActivityRunIntentWithUnlockedScreen.class).putExtra("com.appmaker.EXTRA_INTENT_TO_RUN", toRun);
        awaitFinishing(Robolectric.buildActivity(ActivityRunIntentWithUnlockedScreen.class, intent).create().get());
        // The first broadcast recorded by the application shadow must be the one sent through the
        // PendingIntent.
        assertEquals("run.this", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Without the extra, nothing is sent, but the activity must still finish.
        awaitFinishing(Robolectric.buildActivity(ActivityRunIntentWithUnlockedScreen.class).create().get());
    }
}
