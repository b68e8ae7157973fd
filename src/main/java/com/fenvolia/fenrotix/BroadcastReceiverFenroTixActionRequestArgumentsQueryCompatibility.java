package com.fenvolia.fenrotix;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility extends BroadcastReceiverFenroTixActionRequestArguments {
    private final String appPackage;

    public final String getAppPackage() {
        return this.appPackage;
    }

    public BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Passing mask 1 makes appPackage null.
     */
    public BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility() {
        this(null, 1, null);
    }

    /**
     * When bit 1 of defaultsMask is set, the given appPackage is dropped and null is used in its
     * place. The marker is never read.
     */
    public BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility(String appPackage, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : appPackage);
    }
}
