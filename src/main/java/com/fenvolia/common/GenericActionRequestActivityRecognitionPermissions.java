/*
 * Action that, when executed, opens a blank activity through ActivityRunner and asks it for
 * activity-recognition permission.
 */
package com.fenvolia.common;

import actions.GenericAction;

import android.content.Context;

import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.ActivityRunner;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class GenericActionRequestActivityRecognitionPermissions extends GenericAction {
    @Override
    public void execute(Context context) {
        ActivityRunner.runOnActivity(GenericActionRequestActivityRecognitionPermissions::requestPermission);
    }

    private static Unit requestPermission(ActivityBlankRx it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // blockingGet holds the runner's callback until the Rx request finishes. The request's
        // result is discarded, and Unit is returned to the runner.
        CommonUtilsKt.requestActivityRecognition$default(it, "use the Activity Monitor", null, 2, null).blockingGet();
        return Unit.INSTANCE;
    }
}
