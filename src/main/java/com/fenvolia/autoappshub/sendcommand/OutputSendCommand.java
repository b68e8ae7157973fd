/*
 * Output of the send-command action; it adds no local variables, so the map passed in is left
 * unchanged.
 */
package com.fenvolia.autoappshub.sendcommand;

import com.fenvolia.common.tasker.dynamic.ITaskerDynamicOutput;

import java.util.HashMap;

public class OutputSendCommand implements ITaskerDynamicOutput<InputSendCommand> {
    @Override
    public void fillLocalVarsAndValues(InputSendCommand inputSendCommand, HashMap<String, String> localVarsAndValues) {

    }
}
