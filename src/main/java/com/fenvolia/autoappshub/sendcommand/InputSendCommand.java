/*
 * Holds the single input of the send-command Tasker action: the command text. The annotation
 * exposes it as a field, and OutputProviderSendCommand reads it when the action runs.
 */
package com.fenvolia.autoappshub.sendcommand;

import com.fenvolia.autoappshub.R;
import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

public class InputSendCommand extends TaskerDynamicInput {

    private String commandText;

    public InputSendCommand(IntentTaskerActionPluginDynamic actionActivity, TaskerDynamicInput input) {
        super(actionActivity, input);
    }

    /**
     * Name and Description are string resource ids, and Order 10 places this field among the
     * action's inputs.
     */
    @TaskerInput(Name = R.string.fieldName_send_command, Description = R.string.fieldDescription_send_command, Order = 10)
    public String getCommandText() {
        return commandText;
    }

    public void setCommandText(String commandText) {
        this.commandText = commandText;
    }
}
