/*
 * Request arguments carrying one command string in a public field that the constructor sets.
 */
package com.fenvolia.fenrotix;

public class BroadcastReceiverFenroTixActionRequestArgumentsSendCommand extends BroadcastReceiverFenroTixActionRequestArguments {
    public String command;

    public BroadcastReceiverFenroTixActionRequestArgumentsSendCommand(String command) {
        this.command = command;
    }
}
