/*
 * onCreate copies the settings from the incoming intent into preferences, loads the layout, looks
 * up the preferences and keeps the matching options enabled only while the command filter is
 * non-empty. finish builds the result intent and the list of variables for Tasker, then closes the
 * screen. Subclasses provide the intent factories, the layout and whether the command's own
 * variables are offered.
 */
package com.fenvolia.common.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import com.fenvolia.common.R;
import com.fenvolia.common.Util;

import java.util.ArrayList;

/**
 * Tasker's editor of the "command received" condition: shows the stored settings, and on leaving
 * hands Tasker the settings, the blurb and the variables the condition sets.
 */
public abstract class ActivityConfigCommand<T extends IntentCommand> extends PreferenceActivitySingle {
    /**
     * All of these fields are set in onCreate and are null before it runs.
     */
    protected Context context;
    protected EditTextPreference commandPref;
    protected EditTextPreference variablenamesPref;
    protected CheckBoxPreference commandcaseinsensitivePref;
    protected CheckBoxPreference commandexactPref;
    protected CheckBoxPreference commandregexPref;
    protected CheckBoxPreference variablearrayPref;

    protected abstract T instantiateTaskerIntent();

    protected abstract T instantiateTaskerIntent(Intent intent);

    protected abstract int getLayoutId();

    // Whether the command's own variables are offered to Tasker
    protected abstract boolean addCommandVariables(T taskerIntent);

    // The matching options apply only to a filter
    protected void manageEnabledPrefsCommand(String commandFilter) {
        // A null or empty filter disables all three matching options.
        boolean hasFilter = Util.isNotEmpty(commandFilter);
        commandcaseinsensitivePref.setEnabled(hasFilter);
        commandexactPref.setEnabled(hasFilter);
        commandregexPref.setEnabled(hasFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The incoming settings are written before the layout is loaded, so the preferences can
        // read the stored values when they are created.
        instantiateTaskerIntent(getIntent()).writeToPreferences(this);
        addPreferencesFromResource(getLayoutId());
        commandPref = (EditTextPreference) findPreference(getString(R.string.command_pref));
        variablenamesPref = (EditTextPreference) findPreference(getString(R.string.variablenames_pref));
        commandcaseinsensitivePref = (CheckBoxPreference) findPreference(getString(R.string.commandcaseinsensitive_pref));
        commandexactPref = (CheckBoxPreference) findPreference(getString(R.string.commandexact_pref));
        commandregexPref = (CheckBoxPreference) findPreference(getString(R.string.commandregex_pref));
        variablearrayPref = (CheckBoxPreference) findPreference(getString(R.string.variablearray_pref));
        // Returning true accepts the new value. The enabled state follows the value being typed,
        // before it is stored.
        commandPref.setOnPreferenceChangeListener((preference, newValue) -> {
            manageEnabledPrefsCommand((String) newValue);
            return true;
        });
        // Sets the initial enabled state from the stored command text.
        manageEnabledPrefsCommand(commandPref.getText());
    }

    /**
     * A lookup for subclasses; the cast fails if the key does not belong to a ListPreference.
     */
    protected ListPreference listPreference(int keyRes) {
        return (ListPreference) findPreference(getString(keyRes));
    }

    @Override
    public void finish() {
        // The result is taken from a new intent made by the no-argument factory.
        T taskerIntent = instantiateTaskerIntent();
        Intent result = taskerIntent.getResultIntent(this);
        ArrayList<String> variables = new ArrayList<>();
        if (addCommandVariables(taskerIntent)) {
            // Command's variables are added with an empty prefix.
            IntentTaskerPlugin.addRelevantVariables(variables, "", Command.class);
        }
        for (String name : taskerIntent.getVariableNames()) {
            // Each entry is the variable, a newline, then its label. For example, name "x" gives
            // "%x\nx".
            variables.add("%" + name + "\n" + name);
        }
        // The result must be set before super.finish so that Tasker receives it.
        setResult(Activity.RESULT_OK, result.putExtra(IntentTaskerPlugin.EXTRA_RELEVANT_VARIABLES, variables.toArray(new String[0])));
        super.finish();
    }
}
