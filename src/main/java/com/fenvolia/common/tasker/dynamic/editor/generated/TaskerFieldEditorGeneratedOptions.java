/*
 * Shows a generated input's options in a ListPreference. The list is created disabled and options
 * are loaded on a background thread, then posted to the main thread, where the list is enabled and
 * filled. The selected value is read and written as a plain string.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import functions.Functions;

import android.preference.ListPreference;

import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public class TaskerFieldEditorGeneratedOptions extends TaskerFieldEditorGeneratedOptionsBase<ListPreference> {
    public TaskerFieldEditorGeneratedOptions(ActivityConfigDynamic activityConfig, TaskerDynamicInput.TaskerDynamicGeneratedInput input, Object id) {
        super(activityConfig, input, id);
    }

    @Override
    protected ListPreference getPreferenceSpecific(final TaskerInputGenerated taskerInput, final TaskerDynamicInput.TaskerDynamicGeneratedInput dynamicInput) {
        final ListPreference listPreference = new ListPreference(this.context);
        // Disabled until the options arrive, so the list cannot be opened while still empty.
        listPreference.setEnabled(false);
        // getOptions runs off the main thread and the preference is returned at once, usually
        // before it has any entries.
        new Thread() {
            @Override
            public void run() {
                final Options options = getOptions(taskerInput, dynamicInput);
                // Preference widgets may only be changed on the main thread, so enabling and
                // filling are posted there.
                new MainThreadRunner().post(new Runnable() {
                    @Override
                    public void run() {
                        listPreference.setEnabled(true);
                        // The first mapper yields each option's value and the second its key; for
                        // an option built from "a:Alpha" they give "Alpha" and "a".
                        PreferenceActivitySingle.setListPreferenceValues(listPreference, options, new Functions.Mapper() {
                            @Override
                            public Object run(Object option) {
                                return ((Option) option).value;
                            }
                        }, new Functions.Mapper() {
                            @Override
                            public Object run(Object option) {
                                return ((Option) option).key;
                            }
                        });
                    }
                });
            }
        }.start();
        return listPreference;
    }

    @Override
    protected String getPreferenceValueSpecific() {
        // Returns the stored value of the selected entry, or null if nothing has been chosen yet.
        return super.preference.getValue();
    }

    @Override
    protected void setPreferenceValue(String value) {
        preference.setValue(value);
    }
}
