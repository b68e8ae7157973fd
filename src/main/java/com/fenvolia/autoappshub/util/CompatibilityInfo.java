/*
 * Carries one compatibility answer: the context it arrived in, the package that answered, and
 * whether that package reports itself unlocked. fromIntent turns a response broadcast into an
 * instance, and equality covers all three fields.
 */
package com.fenvolia.autoappshub.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.fenrotix.BroadcastReceiverFenroTix;

public final class CompatibilityInfo {
    public static final Companion companion = new Companion();
    private final Context context;
    private final String packageName;
    private final boolean isUnlocked;

    public CompatibilityInfo(Context context, String packageName, boolean isUnlocked) {
        // A null context or package name throws here instead of failing later.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        this.context = context;
        this.packageName = packageName;
        this.isUnlocked = isUnlocked;
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final boolean isUnlocked() {
        return this.isUnlocked;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompatibilityInfo)) {
            return false;
        }
        CompatibilityInfo compatibilityInfo = (CompatibilityInfo) other;
        // The context is part of equality, so the same answer received with different contexts
        // compares unequal.
        if (!Intrinsics.areEqual(this.context, compatibilityInfo.context)) {
            return false;
        }
        return Intrinsics.areEqual(this.packageName, compatibilityInfo.packageName) && this.isUnlocked == compatibilityInfo.isUnlocked;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual factor 31, so equal objects get
        // equal hashes.
        return (((this.context.hashCode() * 31) + this.packageName.hashCode()) * 31) + Boolean.hashCode(this.isUnlocked);
    }

    @Override
    public String toString() {
        return "CompatibilityInfo(context=" + this.context + ", packageName=" + this.packageName + ", isUnlocked=" + this.isUnlocked + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public final CompatibilityInfo fromIntent(Context context, Intent intent) {
            String packageName;
            // Returns null for a missing context, intent, extras bundle or package name extra,
            // which the receiver treats as nothing to deliver.
            if (context == null || intent == null) {
                return null;
            }
            Bundle extras = intent.getExtras();
            if (extras == null || (packageName = extras.getString(BroadcastReceiverFenroTix.EXTRA_PACKAGE_NAME)) == null) {
                return null;
            }
            // A missing unlocked flag reads as false, so an answer without it counts as locked.
            return new CompatibilityInfo(context, packageName, extras.getBoolean(BroadcastReceiverFenroTix.EXTRA_IS_UNLOCKED, false));
        }
    }
}
