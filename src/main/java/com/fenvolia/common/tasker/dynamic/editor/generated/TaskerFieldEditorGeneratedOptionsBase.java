/*
 * Base for generated string inputs that offer a fixed set of choices. Each option string is split
 * into a key and a value, and this editor applies only to inputs that define static or dynamic
 * options.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import functions.ThrowingFunction;

import android.preference.Preference;

import androidx.annotation.Keep;

import com.fenvolia.common.ListPredicates;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

import java.util.ArrayList;

public abstract class TaskerFieldEditorGeneratedOptionsBase<TPreference extends Preference>
        extends TaskerFieldEditorGeneratedString<TPreference>  {
    /**
     * Parses "key:value" text, so "a:Alpha" gives key "a" and value "Alpha"; text without a colon
     * throws on reading the second part, and with more colons only the second part is kept, so
     * "a:b:c" gives value "b".
     */
    protected static class Option {
        public String key;
        public String value;
        public Option(String valueWithKey) {
            String[] parts = valueWithKey.split(":");
            this.key = parts[0];
            this.value = parts[1];
        }
    }
    /**
     * Keep stops code shrinking from removing or renaming this list type.
     */
    @Keep
    protected static class Options extends ArrayList<Option> {

    }
    public TaskerFieldEditorGeneratedOptionsBase(ActivityConfigDynamic activityConfig, TaskerDynamicInput.TaskerDynamicGeneratedInput input, Object id) {
        super(activityConfig, input, id);
    }

    @Override
    public boolean isRightType(TaskerDynamicInput.TaskerDynamicGeneratedInput input) {
        // Needs the parent's type check to pass and at least one of static Options or
        // OptionsDynamic to be set.
        return super.isRightType(input) && (TaskerDynamicInput.isNotNull(input.getTaskerInput().Options()) || TaskerDynamicInput.isNotNull(input.getTaskerInput().OptionsDynamic()));
    }

    protected Options getOptions(final TaskerInput taskerInput, TaskerDynamicInput.TaskerDynamicGeneratedInput dynamicInput) {
        // The list is built from the static Options array only.
        String[] optionsArray = taskerInput.Options();
        Options options = new Options();
        ArrayList addedOptions = ListPredicates.mapArray(this.context, optionsArray, new ThrowingFunction<String, Option>() {
            @Override
            public Option call(String s) throws Exception {
                return new Option(s);
            }
        });
        // A null result from mapArray leaves the list empty, so callers always get a non-null
        // Options.
        if (addedOptions != null) {
            options.addAll(addedOptions);
        }
        return options;
    }
}
