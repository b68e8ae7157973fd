/*
 * Request arguments pairing an AutoApp with an enable flag, both held in public fields that the
 * constructor sets.
 */
package com.fenvolia.fenrotix;

public class BroadcastReceiverFenroTixActionRequestArgumentsEnableDisableApp extends BroadcastReceiverFenroTixActionRequestArguments {
    public AutoApp autoApp;
    public boolean enable;

    public BroadcastReceiverFenroTixActionRequestArgumentsEnableDisableApp(AutoApp autoApp, boolean enable) {
        this.autoApp = autoApp;
        this.enable = enable;
    }
}
