/*
 * Tasker action intent for sending a command, configured through ActivityConfigSendCommand. It
 * declares InputSendCommand as its input class and registers an OutputProviderSendCommand to
 * produce its outputs. The shared base supplies the long-running service and the "aa" variable
 * prefix.
 */
package com.fenvolia.autoappshub.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoappshub.activity.ActivityConfigSendCommand;
import com.fenvolia.autoappshub.sendcommand.InputSendCommand;
import com.fenvolia.autoappshub.sendcommand.OutputProviderSendCommand;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicOutputProviders;

public class IntentSendCommand extends IntentTaskerActionPluginDynamicBase<InputSendCommand> {
    public IntentSendCommand(Context context) {
        super(context);
    }

    @Override
    protected void addOutputProviders(TaskerDynamicOutputProviders providers) {
        providers.add(new OutputProviderSendCommand());
    }

    @Override
    protected Class getInputClass() {
        return InputSendCommand.class;
    }

    @Override
    protected Class getConfigActivity() {
        return ActivityConfigSendCommand.class;
    }

    public IntentSendCommand(Context context, Intent intent) {
        super(context, intent);
    }
}
