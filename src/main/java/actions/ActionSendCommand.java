/*
 * Takes the command string an app broadcasts, wraps it in a Command and stores it as the hub's
 * last received command. Each new command replaces the previous one.
 */
package actions;

import app.fenrotix.FenroTixLastCommand;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.Command;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTix;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionSendCommand;

/**
 * A command sent by an app becomes the hub's last received command.
 */
public class ActionSendCommand extends BroadcastReceiverFenroTixActionSendCommand {

    public ActionSendCommand(Context context) {
        super(context);
    }

    @Override
    protected void executeSpecific(Intent intent) {
        FenroTixLastCommand.setLastReceivedCommand(context, new Command(intent.getStringExtra(BroadcastReceiverFenroTix.EXTRA_COMMAND)));
    }
}
