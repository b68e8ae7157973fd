/*
 * Configuration screen for a command plugin where the user picks an installed third-party app and
 * then one of its custom commands. Picking a command copies its filter, variables and matching
 * flags into the inherited preferences. onCreate loads the apps. If none are found, it removes the
 * command category and leaves appPref and customCommandPref null, which is why every helper checks
 * them first. Picking an app refills the command list through updateCommandList. When the command
 * filter is edited so that it no longer equals the chosen command's filter, the app and command
 * selections are cleared.
 */
package com.fenvolia.autoappshub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.intent.IntentCommand;
import com.fenvolia.autoappshub.thirdparty.CustomCommand;
import com.fenvolia.autoappshub.thirdparty.ThirdPartyApp;
import com.fenvolia.autoappshub.thirdparty.ThirdPartyApps;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

import functions.Functions;

public class ActivityConfigCommand extends com.fenvolia.common.tasker.ActivityConfigCommand<IntentCommand> {

    // region FIELDS
    ThirdPartyApps thirdPartyApps;
    /**
     * Both are assigned together in onCreate and stay null when no third-party apps are found.
     */
    ListPreference appPref;
    ListPreference customCommandPref;
    // endregion

    // Clears the selected app and custom command when the command filter no longer matches the selected custom command
    private boolean resetCommandIfChanged(String commandId, String commandFilter) {
        if (appPref == null || customCommandPref == null) {
            return false;
        }
        CustomCommand customCommand = getCustomCommand(commandId);
        if (customCommand == null) {
            return false;
        }

        // Example: the chosen command has filter "open app" and the user edits the text to "open
        // apps"; equals fails, so both selections are cleared and the command list is rebuilt for
        // no app.
        if (customCommand.getCommandFilter().equals(commandFilter)) {
            return false;
        }
        appPref.setValue(null);
        customCommandPref.setValue(null);
        updateCommandList(null);
        return true;

    }

    @Override
    protected void manageEnabledPrefsCommand(String commandFilter) {
        super.manageEnabledPrefsCommand(commandFilter);
        if (customCommandPref == null) {
            return;
        }
        // The reset has already called updateCommandList(null), so on a reset the list is rebuilt
        // twice.
        if (resetCommandIfChanged(customCommandPref.getValue(), commandFilter)) {
            updateCommandList(null);
        }
    }

    @Override
    protected IntentCommand instantiateTaskerIntent() {
        return new IntentCommand(this);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.activity_config_command;
    }

    @Override
    protected IntentCommand instantiateTaskerIntent(Intent intent) {
        return new IntentCommand(this, intent);
    }

    @Override
    protected boolean addCommandVariables(IntentCommand taskerIntent) {
        CustomCommand customCommand = taskerIntent.getCustomCommand();
        // Returns true only when the intent carries no custom command.
        return customCommand == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thirdPartyApps = ThirdPartyApps.load(context);
        // With no apps, the whole command category is removed and onCreate returns before the list
        // preferences are looked up.
        if (thirdPartyApps.size() == 0) {
            getPreferenceScreen().removePreference(findPreference(getString(R.string.category_command)));
            return;
        }
        appPref = listPreference(R.string.command_pref_app);
        customCommandPref = listPreference(R.string.command_pref_command);
        // Entries show each app's label, falling back to the package name when no label resolves.
        // Entry values are package names, so appPref's value is always a package name.
        PreferenceActivitySingle.setListPreferenceValues(appPref, thirdPartyApps, new Functions.Mapper<ThirdPartyApp, String>() {
            @Override
            public String run(ThirdPartyApp thirdPartyApp) {
                String appName = Util.getAppName(context, thirdPartyApp.getPackageName());
                if (appName == null) {
                    return thirdPartyApp.getPackageName();
                }
                return appName;
            }
        }, new Functions.Mapper<ThirdPartyApp, String>() {
            @Override
            public String run(ThirdPartyApp thirdPartyApp) {
                return thirdPartyApp.getPackageName();
            }
        });
        appPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String packageName = (String) newValue;
                // Uses newValue because Android stores the preference value only after this
                // listener returns true.
                updateCommandList(packageName);
                return true;
            }
        });
        customCommandPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String commandId = (String) newValue;
                // getSelectedApp reads appPref's stored value, which still holds the app chosen
                // earlier.
                ThirdPartyApp selectedApp = getSelectedApp();
                if (selectedApp == null) {
                    return true;
                }
                CustomCommand command = selectedApp.getCustomCommands().get(commandId);
                if (command == null) {
                    return true;
                }
                // Exact matching is switched on only for commands without variables.
                // Case-insensitive and regex matching are always cleared.
                boolean areVariables = command.getVariables().length > 0;
                commandPref.setText(command.getCommandFilter());
                variablenamesPref.setText(command.getVariablesString());
                commandcaseinsensitivePref.setChecked(false);
                commandexactPref.setChecked(!areVariables);
                commandregexPref.setChecked(false);
                variablearrayPref.setChecked(command.isArray());
                // commandPref was just set to this command's filter, so the comparison inside
                // finds equal strings and the selection is kept.
                checkCommandChanged(commandId);
                return true;
            }
        });
        // Builds the command list for whatever app appPref already holds from a saved
        // configuration.
        updateCommandList(appPref.getValue());
    }

    private boolean checkCommandChanged(String newCommandId) {
        return resetCommandIfChanged(newCommandId, commandPref.getText());
    }

    /**
     * Enables customCommandPref and fills it with the given app's commands, showing names and
     * storing ids, or disables it when the package resolves to no known app.
     */
    private void updateCommandList(String packageName) {
        if (appPref == null) {
            return;
        }
        ThirdPartyApp thirdPartyApp = thirdPartyApps.get(context, packageName);
        if (thirdPartyApp == null) {
            // Variable fields are cleared only on the change from enabled to disabled, so a list
            // that is already disabled keeps the user's text.
            if (customCommandPref.isEnabled()) {
                variablenamesPref.setText("");
                variablearrayPref.setChecked(false);
            }
            customCommandPref.setEnabled(false);
        } else {
            customCommandPref.setEnabled(true);
            PreferenceActivitySingle.setListPreferenceValues(customCommandPref, thirdPartyApp.getCustomCommands(), new Functions.Mapper<CustomCommand, String>() {
                @Override
                public String run(CustomCommand customCommand) {
                    return customCommand.getName();
                }
            }, new Functions.Mapper<CustomCommand, String>() {
                @Override
                public String run(CustomCommand customCommand) {
                    return customCommand.getId();
                }
            });
        }
    }

    /**
     * Returns null when the command category was removed or when no app is stored yet.
     */
    public ThirdPartyApp getSelectedApp() {
        if (appPref == null) {
            return null;
        }
        String packageName = appPref.getValue();
        if (packageName == null) {
            return null;
        }
        return this.thirdPartyApps.get(this.context, packageName);
    }

    /**
     * Null when no app is selected or when the id is not in that app's command map.
     */
    public CustomCommand getCustomCommand(String commandId) {
        ThirdPartyApp lastThirdPartyApp = getSelectedApp();
        if (lastThirdPartyApp == null) {
            return null;
        }
        return lastThirdPartyApp.getCustomCommands().get(commandId);
    }
}
