/*
 * Base for one broadcast message type: each subclass names its action string and direction, fills
 * outgoing intents in fillRequestIntent, and handles incoming ones in executeSpecific. execute is
 * the receiving side and request is the sending side.
 */
package com.fenvolia.fenrotix;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.log.ActivityLogTabs;

public abstract class BroadcastReceiverFenroTixAction<TArgs extends BroadcastReceiverFenroTixActionRequestArguments> {
    protected Context context;

    public BroadcastReceiverFenroTixAction(Context context) {
        this.context = context;
    }

    public boolean execute(Intent intent) {
        String action = getAction();
        // Returning true tells the receiver to stop trying further actions.
        if (action.equals(intent.getAction())) {
            executeSpecific(intent);
            return true;
        }
        return false;
    }

    protected void log(String message) {
        ActivityLogTabs.logIfResourceEnabled(context, message, true, com.fenvolia.common.R.string.log_category_fenrotix, "FenroTix");
    }

    public void request(TArgs argumets) {
        Intent i = new Intent(getAction());
        fillRequestIntent(i, argumets);
        // Requests to the hub get an explicit component here; replies in the other direction must
        // set their own component in fillRequestIntent.
        if (getDirection() == Direction.AppToFenroTix) {
            setFenroTixComponent(i, argumets);
        }
        context.sendBroadcast(i);
    }

    public void setFenroTixComponent(Intent i, TArgs argumets) {
        // Always targets the receiver in the hub package, whatever the arguments.
        i.setComponent(new ComponentName("com.example.autoappshub", "com.fenvolia.autoappshub.broadcastreceiver.BroadcastReceiverFenroTix"));
    }

    protected abstract void executeSpecific(Intent intent);

    public abstract String getAction();

    protected abstract Direction getDirection();

    public abstract void fillRequestIntent(Intent i, TArgs request);

    protected enum Direction {
        FenroTixToApp,
        AppToFenroTix
    }
}
