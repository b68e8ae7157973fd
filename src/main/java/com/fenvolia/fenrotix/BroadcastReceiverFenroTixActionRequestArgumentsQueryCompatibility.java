/*
 * Carries the package whose BroadcastReceiverFenroTix a compatibility query is addressed to; the
 * value may be null.
 */
package com.fenvolia.fenrotix;

public final class BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility extends BroadcastReceiverFenroTixActionRequestArguments {
    private final String appPackage;

    public final String getAppPackage() {
        return this.appPackage;
    }

    /**
     * A null or empty package makes fillRequestIntent leave the query unaddressed.
     */
    public BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * Leaves appPackage null.
     */
    public BroadcastReceiverFenroTixActionRequestArgumentsQueryCompatibility() {
        this(null);
    }
}
