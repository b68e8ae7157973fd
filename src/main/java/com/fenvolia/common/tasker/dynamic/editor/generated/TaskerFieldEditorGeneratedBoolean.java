/*
 * Boolean editor for two-state preferences such as checkboxes and switches. The value is read from
 * and written to the checked state, and saved to shared preferences under the editor's key.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.preference.TwoStatePreference;

import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public abstract class TaskerFieldEditorGeneratedBoolean<TPreference extends TwoStatePreference>
        extends TaskerFieldEditorGenerated<Boolean, TPreference> {
    public TaskerFieldEditorGeneratedBoolean(ActivityConfigDynamic activityConfig, TaskerDynamicInput.TaskerDynamicGeneratedInput input, Object id) {
        super(Boolean.class, activityConfig, input, id);
    }

    @Override
    protected Boolean getPreferenceValueSpecific() {
        return preference.isChecked();
    }

    @Override
    protected void setPreferenceValue(Boolean newValue) {
        // A null value leaves the checked state untouched instead of failing when the Boolean is
        // unboxed.
        if (newValue == null) return;
        preference.setChecked(newValue);
    }

    @Override
    protected void setScreenPreference(Boolean newValue) {
        // Null is saved as false, so the stored preference always holds a real boolean.
        if (newValue == null) {
            newValue = false;
        }
        SharedPreferencesHelper.putBoolean(context, getKey(), newValue);
    }
}
