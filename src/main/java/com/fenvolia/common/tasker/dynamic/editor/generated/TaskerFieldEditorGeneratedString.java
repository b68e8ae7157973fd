/*
 * Fixes the editor's value type to String and saves the preference's text to shared preferences
 * under the editor's key; subclasses supply the widget.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.preference.Preference;

import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public abstract class TaskerFieldEditorGeneratedString<TPreference extends Preference>
        extends TaskerFieldEditorGenerated<String, TPreference> {
    public TaskerFieldEditorGeneratedString(ActivityConfigDynamic activityConfig, TaskerDynamicInput.TaskerDynamicGeneratedInput input, Object id) {
        super(String.class, activityConfig, input, id);
    }

    @Override
    protected void setScreenPreference(String newValue) {
        // Unlike the boolean editor, null is passed straight through without a substitute value.
        SharedPreferencesHelper.putString(context, getKey(), newValue);
    }
}
