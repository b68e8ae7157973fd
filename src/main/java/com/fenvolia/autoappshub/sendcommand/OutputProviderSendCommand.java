/*
 * Runs the send-command Tasker action: it stores the input's command text as the last received
 * command, using the context of the input's Tasker intent, and returns an OutputSendCommand.
 */
package com.fenvolia.autoappshub.sendcommand;

import app.fenrotix.FenroTixLastCommand;

import com.fenvolia.autoappshub.intent.IntentSendCommand;
import com.fenvolia.common.tasker.Command;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicOutputProvider;

public class OutputProviderSendCommand extends TaskerDynamicOutputProvider<InputSendCommand, IntentSendCommand> {
    @Override
    public OutputSendCommand execute(InputSendCommand input) {
        FenroTixLastCommand.setLastReceivedCommand(input.getTaskerIntent().getContext(), new Command(input.getCommandText()));
        return new OutputSendCommand();
    }

    @Override
    public Class<?> getOuputClass(InputSendCommand input) {
        return OutputSendCommand.class;
    }
}
