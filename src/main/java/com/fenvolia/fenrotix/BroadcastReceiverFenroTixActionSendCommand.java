package com.fenvolia.fenrotix;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver to send a command
 */
public class BroadcastReceiverFenroTixActionSendCommand extends BroadcastReceiverFenroTixAction<BroadcastReceiverFenroTixActionRequestArgumentsSendCommand> {

    /**
     * The command is sent from the app to FenroTix and carried as a single extra.
     */
    public BroadcastReceiverFenroTixActionSendCommand(Context context) {
        super(context);
    }

    @Override
    public String getAction() {
        return "com.example.fenrotix.ACTION_SEND_COMMAND";
    }

    @Override
    protected Direction getDirection() {
        return Direction.AppToFenroTix;
    }

    @Override
    public void fillRequestIntent(Intent intent, BroadcastReceiverFenroTixActionRequestArgumentsSendCommand requestArguments) {
        intent.putExtra("com.example.fenrotix.EXTRA_COMMAND", requestArguments.command);
    }

    @Override
    protected void executeSpecific(Intent intent) {
        // Receiving the command does nothing in this class.
        return;
    }
}
