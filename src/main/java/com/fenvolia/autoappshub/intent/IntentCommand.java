/*
 * Tasker intent for a custom command of a third-party app. It stores the command name and the app
 * name as Tasker string extras. It resolves them lazily into a ThirdPartyApp and its
 * CustomCommand, using a ThirdPartyApps list loaded once per instance. That pair builds the
 * settings blurb, which falls back to the base blurb when either one cannot be resolved.
 */
package com.fenvolia.autoappshub.intent;

import app.fenrotix.FenroTixLastCommand;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityConfigCommand;
import com.fenvolia.autoappshub.thirdparty.CustomCommand;
import com.fenvolia.autoappshub.thirdparty.ThirdPartyApp;
import com.fenvolia.autoappshub.thirdparty.ThirdPartyApps;
import com.fenvolia.common.tasker.LastReceivedCommand;

import java.util.HashMap;

public class IntentCommand extends com.fenvolia.common.tasker.IntentCommand {

    public IntentCommand(Context context) {
        super(context);
    }

    public IntentCommand(Context context, Intent intent) {
        super(context, intent);
    }

    private ThirdPartyApps thirdPartyApps;

    /**
     * Loaded on first use and cached, so later calls reuse the same list even if the stored apps
     * change.
     */
    private ThirdPartyApps getThirdPartyApps() {
        if (thirdPartyApps == null) {
            thirdPartyApps = ThirdPartyApps.load(context);
        }
        return thirdPartyApps;
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        // Adds the two extras that getCommandName and getAppName read back.
        addStringKey(R.string.extra_command);
        addStringKey(R.string.extra_app_name);
    }

    @Override
    protected void appendToStringBlurb(final StringBuilder blurb) {
        ThirdPartyApp thirdPartyApp = getThirdPartyApp();
        CustomCommand command = getCustomCommand();
        // Falls back when the app name is missing or unknown, or when no matching custom command
        // is found.
        if (thirdPartyApp == null || command == null) {
            super.appendToStringBlurb(blurb);
            return;
        }

        appendIfNotNull(blurb, "App", thirdPartyApp.getName(context));
        appendIfNotNull(blurb, "Command", command.getName());
    }

    @Override
    public void fillLocalVarsAndValues(HashMap localVars) {
        super.fillLocalVarsAndValues(localVars);

    }

    @Override
    protected Class getConfigActivity() {
        return ActivityConfigCommand.class;
    }

    public ThirdPartyApp getThirdPartyApp() {
        String name = getAppName();
        if (name == null)
            return null;
        return getThirdPartyApps().get(context, name);
    }

    public String getCommandName() {
        return getTaskerValue(R.string.extra_command);
    }

    public String getAppName() {
        return getTaskerValue(R.string.extra_app_name);
    }

    /**
     * Returns null when the app can't be resolved or no command name is stored; otherwise it looks
     * the name up in the app's custom commands.
     */
    public CustomCommand getCustomCommand() {
        ThirdPartyApp thirdPartyApp = getThirdPartyApp();
        if (thirdPartyApp == null)
            return null;
        String commandName = getCommandName();
        if (commandName == null)
            return null;
        return thirdPartyApp.getCustomCommands().get(commandName);
    }

    @Override
    protected LastReceivedCommand getLastReceivedUpdate() {
        return FenroTixLastCommand.getLastCommand(context, this);
    }
}
