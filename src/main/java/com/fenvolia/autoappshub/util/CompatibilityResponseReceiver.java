/*
 * Turns each compatibility response broadcast into a CompatibilityInfo and pushes it into the
 * owning checker's subject.
 */
package com.fenvolia.autoappshub.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class CompatibilityResponseReceiver extends BroadcastReceiver {
    final CompatibilityChecker checker;

    CompatibilityResponseReceiver(CompatibilityChecker checker) {
        this.checker = checker;
    }

    private final void deliver(CompatibilityInfo compatibilityInfo) {
        CompatibilityChecker.subjectOf(this.checker).onNext(compatibilityInfo);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CompatibilityInfo compatibilityInfo = CompatibilityInfo.companion.fromIntent(context, intent);
        // Broadcasts that lack the needed extras are dropped silently rather than emitted.
        if (compatibilityInfo != null) {
            deliver(compatibilityInfo);
        }
    }
}
