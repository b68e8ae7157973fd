/*
 * Configuration screen for the send-command action, built on the dynamic base. Both base overloads
 * of fillManualVarNames and isResultValid cast the plugin intent to IntentSendCommand and route it
 * to one send-specific method, so instantiateTaskerIntent must keep producing that type. Variable
 * names come from the base behaviour unchanged.
 */
package com.fenvolia.autoappshub.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autoappshub.intent.IntentSendCommand;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;

import java.util.ArrayList;

public class ActivityConfigSendCommand extends ActivityConfigDynamicBase {

    @Override
    protected IntentSendCommand instantiateTaskerIntent() {
        return new IntentSendCommand(this);
    }

    @Override
    protected IntentSendCommand instantiateTaskerIntent(Intent intent) {
        return new IntentSendCommand(this, intent);
    }

    @Override
    protected void fillManualVarNames(IntentTaskerPlugin taskerPluginIntent, ArrayList<String> varNames) {
        // The cast throws ClassCastException if the base ever passes an intent of another type.
        IntentSendCommand sendCommand = (IntentSendCommand) taskerPluginIntent;
        fillVarNamesSend(sendCommand, varNames);
    }

    @Override
    protected void fillManualVarNames(IntentTaskerActionPluginDynamic taskerPluginIntent, ArrayList<String> varNames) {
        IntentSendCommand sendCommand = (IntentSendCommand) taskerPluginIntent;
        fillVarNamesSend(sendCommand, varNames);
    }

    protected void fillVarNamesSend(IntentSendCommand sendCommand, ArrayList<String> varNames) {
        // The super call is required, because calling fillManualVarNames on this would re-enter
        // the overrides above and recurse without end.
        super.fillManualVarNames(sendCommand, varNames);
    }

    @Override
    protected boolean isResultValid(IntentTaskerPlugin taskerPluginIntent) {
        IntentSendCommand sendCommand = (IntentSendCommand) taskerPluginIntent;
        return isSendResultValid(sendCommand);
    }

    @Override
    protected boolean isResultValid(IntentTaskerActionPluginDynamic taskerPluginIntent) {
        IntentSendCommand sendCommand = (IntentSendCommand) taskerPluginIntent;
        return isSendResultValid(sendCommand);
    }

    protected boolean isSendResultValid(IntentSendCommand sendCommand) {
        // Accepts every configuration, and a subclass can override this one method to validate for
        // both overloads.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
