/*
 * Request arguments holding one package name, which the constructor stores in a public, mutable
 * field.
 */
package com.fenvolia.fenrotix;

public class BroadcastReceiverFenroTixActionRequestArgumentsCheckLicense extends BroadcastReceiverFenroTixActionRequestArguments {
    public String packageName;

    public BroadcastReceiverFenroTixActionRequestArgumentsCheckLicense(String packageName) {
        this.packageName = packageName;
    }
}
