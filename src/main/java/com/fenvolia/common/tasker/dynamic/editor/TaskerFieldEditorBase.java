/*
 * Base for editors that show one dynamic input as an Android preference. Subclasses supply the
 * preference, its title, hint, description, default value and icon, and move the value of type T
 * between the preference and the screen. The base keeps the id that names the preference key, and
 * it keeps the config activity as its Context.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;

/**
 * Edits one input of a dynamic action as a preference of type TPreference holding a T.
 */
public abstract class TaskerFieldEditorBase<T, TPreference extends Preference, TDynamicInput, TTaskerInput> {
    protected Object id;
    protected Context context;
    protected TPreference preference;

    /**
     * Only id and activityConfig are kept, and the activity serves as the Context; classOfT and
     * input are not stored here.
     */
    public TaskerFieldEditorBase(Class<T> classOfT, ActivityConfigDynamic activityConfig, TDynamicInput input, Object id) {
        this.id = id;
        this.context = activityConfig;
    }

    /**
     * The preference key is the id as text: an id of 7 gives "7", and a null id gives "null".
     */
    protected String getKey() {
        return String.valueOf(id);
    }

    // Subclasses narrow the inputs they edit
    public boolean isRightType(TDynamicInput input) {
        // Returning true by default lets this editor accept any input.
        return true;
    }

    protected abstract boolean isHidden(TTaskerInput taskerInput);

    protected abstract void addEditTextProperties(ActivityConfigDynamic activityConfig, EditTextPreference preference, TTaskerInput taskerInput);

    protected abstract String doOnPrefChanged(TTaskerInput taskerInput);

    protected abstract void doOnPreferenceChanged(Preference preference, Object newValue, String autoCompleteEntitiesList);

    protected abstract String getDefaultValue(TTaskerInput taskerInput, String autoCompleteSelected);

    protected abstract String getDescription(TTaskerInput taskerInput);

    protected abstract String getHint(TTaskerInput taskerInput);

    protected abstract String getTitle(TTaskerInput taskerInput);

    protected abstract void setIcon(TTaskerInput taskerInput);

    protected abstract T getPreferenceValueSpecific();

    protected abstract void setPreferenceValue(T value);

    protected abstract void setScreenPreference(T value);

    protected abstract TPreference getPreferenceSpecific(TTaskerInput taskerInput, TDynamicInput dynamicInput);
}
