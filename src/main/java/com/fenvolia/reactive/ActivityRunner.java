/*
 * Runs caller code on a freshly launched blank activity away from the main thread, then finishes
 * that activity. runOnActivity blocks an AsyncRunner task until the activity exists.
 * observeOnActivity chains the caller's Single after the launch and finishes the activity when
 * that chain ends.
 */
package com.fenvolia.reactive;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import async.AsyncRunner;

public abstract class ActivityRunner {
    public static final void runOnActivity(Function1<? super ActivityBlankRx, ?> runner) {
        AsyncRunner.run(()-> runAndRelease(runner));
    }

    private static Unit runAndRelease(Function1 runner) {
        ActivityBlankRx activity = (ActivityBlankRx) ActivityBlankRx.LAUNCHER.startNewTask().blockingGet();

        if(activity != null) {
            try {
                runner.invoke(activity);
            }finally {
                // The returned Single is not subscribed, so finishing is requested without waiting
                // for destruction.
                activity.awaitResult();
            }
        }

        return Unit.INSTANCE;
    }

    public static final Single observeOnActivity(Function1 runner) {
        return AsyncRunner.runSingle(()-> createObservable(runner));
    }

    private static Single createObservable(Function1 runner) {
        // The one-slot array lets the lambdas record the activity; it stays null if the launch
        // never emits, so finishActivity does nothing.
        ActivityBlankRx[] activityHolder = new ActivityBlankRx[1];

        Function1<ActivityBlankRx, SingleSource> function = activityBlankRx -> {
            activityHolder[0] = activityBlankRx;
            return (SingleSource)runner.invoke(activityBlankRx);
        };
        // start(null) runs when this method runs, not on subscription, and adds no extra flags.
        return AsyncRunner.wrapSingle(ActivityBlankRx.LAUNCHER.start(null)).flatMap(o -> function.invoke((ActivityBlankRx) o)).doFinally(() -> finishActivity(activityHolder));
    }

    private static void finishActivity(ActivityBlankRx[] activityHolder) {
        ActivityBlankRx activity = activityHolder[0];
        if(activity != null) {
            activity.awaitResult();
        }
    }
}
