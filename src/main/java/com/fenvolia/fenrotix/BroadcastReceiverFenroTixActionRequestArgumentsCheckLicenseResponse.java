/*
 * Request arguments pairing a package name with a licensed flag; the constructor sets both public
 * fields, which stay open to later change.
 */
package com.fenvolia.fenrotix;

public class BroadcastReceiverFenroTixActionRequestArgumentsCheckLicenseResponse extends BroadcastReceiverFenroTixActionRequestArguments {
    public String packageName;
    public boolean isLicensed;

    public BroadcastReceiverFenroTixActionRequestArgumentsCheckLicenseResponse(String packageName, boolean isLicensed) {
        this.packageName = packageName;
        this.isLicensed = isLicensed;
    }
}
