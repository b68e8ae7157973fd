/*
 * Adapts the shared field editor base to inputs described by a TaskerInputGenerated object. Title,
 * description, hint, default value and icon are read straight from that object, and edit-text
 * setup is handed to the config activity. Fields built here are not hidden, and a preference
 * change triggers no extra work or message. Typed subclasses supply how the value is read, written
 * and stored.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.editor.TaskerFieldEditorBase;

public abstract class TaskerFieldEditorGenerated<T, TPreference extends Preference>
        extends TaskerFieldEditorBase<T, TPreference, TaskerDynamicInput.TaskerDynamicGeneratedInput, TaskerInputGenerated> {
    public TaskerFieldEditorGenerated(Class<T> classOfT, ActivityConfigDynamic activityConfig, TaskerDynamicInput.TaskerDynamicGeneratedInput input, Object id) {
        super(classOfT, activityConfig, input, id);
    }

    @Override
    protected boolean isHidden(TaskerInputGenerated taskerInput) {
        // Generated inputs are always shown by this class; a subclass would have to override this
        // to hide one.
        return false;
    }

    @Override
    protected void addEditTextProperties(ActivityConfigDynamic activityConfig, EditTextPreference pref, TaskerInputGenerated taskerInput) {
        activityConfig.addEditTextProperties(pref, taskerInput);
    }

    @Override
    protected String doOnPrefChanged(TaskerInputGenerated taskerInput) {
        // No follow-up text is produced after a change; every input yields null here.
        return null;
    }

    /**
     * Left empty, so a change needs no handling beyond what the base does, and the autocomplete
     * list is ignored.
     */
    @Override
    protected void doOnPreferenceChanged(Preference preference, Object newValue, String autoCompleteEntitiesList) {

    }

    @Override
    protected String getDefaultValue(TaskerInputGenerated taskerInput, String autoCompleteSelected) {
        // The default comes only from the input itself; the autocomplete selection is not
        // consulted.
        return taskerInput.getDefaultValue();
    }

    @Override
    protected String getDescription(TaskerInputGenerated taskerInput) {
        return taskerInput.getDescription();
    }

    @Override
    protected String getHint(TaskerInputGenerated taskerInput) {
        return taskerInput.getHint();
    }

    @Override
    protected String getTitle(TaskerInputGenerated taskerInput) {
        return taskerInput.getTitle();
    }

    @Override
    protected void setIcon(TaskerInputGenerated taskerInput) {
        Bitmap icon = taskerInput.getIcon();
        // The icon is optional; without a bitmap the preference keeps whatever icon it already
        // had.
        if (Util.isNotNull(icon)) {
            // Wrapping the bitmap with the context's resources lets the drawable scale for the
            // screen density.
            preference.setIcon(new BitmapDrawable(this.context.getResources(), icon));
        }
    }
}
