/*
 * Checks the helpers that run code on an ActivityBlankRx: runOnActivity and observeOnActivity, two
 * pending LAUNCHER starts, and ActivityResultRx.request for OK and cancelled results. Each test
 * starts work that waits for an activity, then createStartedBlankActivity builds the activity from
 * the recorded start, and that is when the waiting code receives it.
 */
package com.fenvolia.reactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import activityresult.ActivityResultRequest;
import activityresult.ActivityResultRx;
import activityresult.IntentStarter;
import exceptions.CancelException;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import kotlin.Unit;
import dialogs.ShownDialogs;

@RunWith(RobolectricTestRunner.class)
public class ActivityRunnerTest {
    // Robolectric only records startActivity: the test creates the blank activity it asked for
    public static ActivityBlankRx createStartedBlankActivity() throws InterruptedException {
        // Up to 3000 rounds: each idles the main looper so a queued start can run, then takes the
        // next recorded start, sleeping 10 ms only while none is found (about 30 seconds in all).
        Intent intent = null;
        for (int i = 0; i < 3000 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(intent == null ? 10 : 0);
        }
        // The start must name ActivityBlankRx; setup then takes the built activity through its
        // lifecycle.
        assertEquals(ActivityBlankRx.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityBlankRx.class, intent).setup().get();
    }

    @Test
    public void codeRunsOnABlankActivityThatIsFinishedAfterwards() throws Exception {
        AtomicReference<Activity> ranOn = new AtomicReference<>();
        // The Kotlin lambda records the activity it received and returns Unit.INSTANCE.
        ActivityRunner.runOnActivity(activity -> {
            ranOn.set((Activity) activity);
            return Unit.INSTANCE;
        });
        ActivityBlankRx blank = createStartedBlankActivity();
        // The blank activity finishes itself after the code has run, and the activity handed to
        // the code must be this built one.
        ShownDialogs.waitFor(() -> blank.isFinishing());
        assertSame(blank, ranOn.get());

        // The Single's value is emitted only once the second blank activity is built, and by then
        // that activity is finishing.
        TestObserver<Object> computed = ActivityRunner.observeOnActivity(activity -> Single.just(((Activity) activity).getLocalClassName())).test();
        ActivityBlankRx second = createStartedBlankActivity();
        ShownDialogs.waitFor(() -> computed.valueCount() == 1);
        computed.assertValue("com.fenvolia.reactive.ActivityBlankRx");
        assertTrue(second.isFinishing());
    }

    @Test
    public void twoPendingLaunchesGetAnActivityEach() throws Exception {
        // Both starts are queued before any activity exists; each subscriber must get its own
        // activity, in order, with the first start getting the first activity built.
        TestObserver<Object> first = ActivityBlankRx.LAUNCHER.start(null).test();
        TestObserver<Object> second = ActivityBlankRx.LAUNCHER.start(null).test();
        ActivityBlankRx firstActivity = createStartedBlankActivity();
        ActivityBlankRx secondActivity = createStartedBlankActivity();
        first.assertValue(firstActivity);
        second.assertValue(secondActivity);
        assertNotSame(firstActivity, secondActivity);
    }

    @Test
    public void anActivityResultIsTransformedAndACancelIsACancelException() throws Exception {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // The mapper turns the returned result Intent into its data string.
        TestObserver<Object> picked = ActivityResultRx.request(new ActivityResultRequest(7, new IntentStarter(pick),
                data -> ((Intent) data).getDataString(), null, 8, null)).test();
        ShadowActivity blank = shadowOf(createStartedBlankActivity());
        // The blank activity must start the same Intent instance that was given to IntentStarter,
        // for a result.
        ShadowActivity.IntentForResult started = blank.getNextStartedActivityForResult();
        assertSame(pick, started.intent);
        blank.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
        ShownDialogs.waitFor(() -> picked.valueCount() == 1);
        picked.assertValue("content://picked/1");

        // A second request gets a new blank activity; RESULT_CANCELED with null data must end in
        // CancelException rather than a value.
        TestObserver<Object> cancelled = ActivityResultRx.request(new ActivityResultRequest(8, new IntentStarter(pick),
                data -> data, null, 8, null)).test();
        blank = shadowOf(createStartedBlankActivity());
        blank.receiveResult(blank.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ShownDialogs.waitFor(() -> cancelled.errorCount() == 1);
        cancelled.assertError(CancelException.class);
    }
}
