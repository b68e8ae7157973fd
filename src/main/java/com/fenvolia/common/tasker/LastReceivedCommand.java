package com.fenvolia.common.tasker;

import android.content.Context;

import com.fenvolia.common82.TaskerQueryMessage;
import com.fenvolia.log.ActivityLogTabs;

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
        ActivityLogTabs.logInternal(context, message, getUpdateTypeName());
    }

    @Override
    protected boolean addPassthroughData() {
        return addExtras;
    }
}
