/*
 * Sends the legacy INSTALL_REFERRER broadcast to the application twice. A referrer naming another
 * package must start no activity. One naming com.fenvolia.autonotification must end in a failed
 * purchase, which the test finds as a throwable logged under the AsyncRunner tag.
 */
package com.fenvolia.autoappshub.installreferrer;

import static com.fenvolia.autoappshub.activity.ActivityMainUnlockTest.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenvolia.common.App;
import com.fenvolia.reactive.ActivityRunnerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverInstallReferrerTest {

    @Test
    public void theLegacyReferrerOfAnOwnAppStartsItsPurchaseAndAnotherStartsNothing() throws Exception {
        App.getInstance().sendBroadcast(referrer("org.other.app"));
        // A fixed 200 ms pause and a looper drain give any reaction time to happen before the test
        // checks that nothing started.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());

        App.getInstance().sendBroadcast(referrer("com.fenvolia.autonotification"));
        ActivityRunnerTest.createStartedBlankActivity();
        // String.valueOf of the throwable includes its message, so the match runs on the message
        // text. orElse(null) keeps await polling until such a log appears.
        assertNotNull(await(() -> ShadowLog.getLogsForTag("AsyncRunner").stream()
                .filter(log -> String.valueOf(log.throwable).contains("Not paid: [com.fenvolia.autonotification]")).findFirst().orElse(null)));
    }

    private static Intent referrer(String referrer) {
        return new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
    }
}
