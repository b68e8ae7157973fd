/*
 * Action that, when executed, opens a blank activity through ActivityRunner and requests
 * background location. It passes an empty string and the stored fullSentence to
 * requestBackgroundLocation, then blocks until that Rx request finishes.
 */
package com.fenvolia.common;

import actions.GenericAction;

import android.content.Context;

import com.fenvolia.reactive.ActivityRunner;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class GenericActionRequestLocationPermissions extends GenericAction {
    /**
     * Caller-supplied text, fixed at construction and passed on to requestBackgroundLocation
     * unchanged.
     */
    private final String fullSentence;

    public GenericActionRequestLocationPermissions(String fullSentence) {
        Intrinsics.checkNotNullParameter(fullSentence, "fullSentence");
        this.fullSentence = fullSentence;
    }

    @Override
    public void execute(Context context) {
        ActivityRunner.runOnActivity(activityBlankRx -> {
            Intrinsics.checkNotNullParameter(activityBlankRx, "it");
            CommonUtilsKt.requestBackgroundLocation(activityBlankRx, "", fullSentence).blockingGet();
            return Unit.INSTANCE;
        });
    }
}
