package com.fenvolia.common.tasker;

import android.content.Context;
import android.util.Log;

import com.fenvolia.common82.TaskerQueryMessage;

/**
 * A received command: storing it asks Tasker to query the command condition; with addExtras the
 * command travels with that request.
 */
public abstract class LastReceivedCommand extends TaskerQueryMessage {
    private boolean addExtras;

    public LastReceivedCommand(Context context, Command command, boolean addExtras) {
        super(context, command, true, false);
        this.addExtras = addExtras;
        if (getActivityConfigClass() != null) {
            requestQuerySetOk(context);
        }
    }

    @Override
    protected String getUpdateTypeName() {
        return "Command";
    }

    @Override
    protected void insertLog(String message) {
        Log.v(getUpdateTypeName(), message);
    }

    @Override
    protected boolean addPassthroughData() {
        return addExtras;
    }
}
