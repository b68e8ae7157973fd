/*
 * Builds the editor for a dynamic action. onCreate takes the action from the launching intent and
 * copies its settings into the shared preferences. It then adds one text preference per
 * TaskerInput getter, keyed like that setting and ordered by the annotation's Order. finish builds
 * a fresh action that reads the edited preferences into a new settings bundle and blurb, then
 * attaches the output variable names before returning the result.
 */
package com.fenvolia.common.tasker.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerInputGenerated;

import java.lang.reflect.Method;
import java.util.ArrayList;

import callbacks.ResultCallback;

/**
 * Tasker's editor of a dynamic action: one text preference per input getter; on leaving it hands
 * Tasker the settings, the blurb and the variables the outputs set.
 */
public abstract class ActivityConfigDynamic extends PreferenceActivitySingle {
    protected abstract boolean isLiteNoTrial();

    protected abstract boolean shouldShowAds();

    protected abstract boolean isLite();

    public abstract void isLiteWithCheck(ResultCallback callback);

    protected abstract String getVarNamePrefix();

    protected abstract IntentTaskerActionPluginDynamic instantiateTaskerIntent();

    protected abstract IntentTaskerActionPluginDynamic instantiateTaskerIntent(Intent intent);

    protected void fillManualVarNames(IntentTaskerPlugin taskerPluginIntent, ArrayList<String> varNames) {
    }

    /**
     * Chosen over the IntentTaskerPlugin overload whenever the argument's static type is
     * IntentTaskerActionPluginDynamic, as it is in finish. The output classes come from the
     * current settings; any failure is handled and leaves varNames with whatever was added before
     * it.
     */
    protected void fillManualVarNames(IntentTaskerActionPluginDynamic taskerPluginIntent, ArrayList<String> varNames) {
        try {
            for (Class<?> outputClass : ((IntentTaskerActionPluginDynamic<?>) taskerPluginIntent).getOutputClasses()) {
                IntentTaskerPlugin.addRelevantVariables(varNames, getVarNamePrefix(), outputClass);
            }
        } catch (Exception e) {
            Util.handleException(this, e);
        }
    }

    protected boolean isResultValid(IntentTaskerPlugin taskerPluginIntent) {
        return true;
    }

    protected boolean isResultValid(IntentTaskerActionPluginDynamic taskerPluginIntent) {
        return true;
    }

    public void addEditTextProperties(EditTextPreference preference, TaskerInputGenerated taskerInput) {
        preference.getEditText().setHint(taskerInput.getHint());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentTaskerActionPluginDynamic<?> taskerIntent = instantiateTaskerIntent(getIntent());
        taskerIntent.writeToPreferences(this);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        for (Method getter : taskerIntent.getInputGetters()) {
            TaskerInput input = getter.getAnnotation(TaskerInput.class);
            EditTextPreference preference = new EditTextPreference(this);
            // Uses the same key that addKeysToList registers, so an edit lands on the setting that
            // is later read back.
            preference.setKey(IntentTaskerActionPluginDynamic.getInputKey(getter));
            preference.setTitle(input.Name());
            preference.setSummary(input.Description());
            preference.setOrder(input.Order());
            screen.addPreference(preference);
        }
        setPreferenceScreen(screen);
    }

    @Override
    public void finish() {
        // Built without an intent, it starts from an empty bundle that getResultIntent then fills
        // from the preferences.
        IntentTaskerActionPluginDynamic taskerIntent = instantiateTaskerIntent();
        Intent result = taskerIntent.getResultIntent(this);
        // When the result is invalid, no result is set, so the caller gets the activity's default,
        // RESULT_CANCELED.
        if (isResultValid(taskerIntent)) {
            ArrayList<String> varNames = new ArrayList<>();
            fillManualVarNames(taskerIntent, varNames);
            setResult(Activity.RESULT_OK, result.putExtra(IntentTaskerPlugin.EXTRA_RELEVANT_VARIABLES, varNames.toArray(new String[0])));
        }
        // setResult must come before super.finish for the result to reach the caller.
        super.finish();
    }
}
