/*
 * Turns an input class into the action's settings and into its run. Each public TaskerInput getter
 * names one string setting, the getter name without get. getInput builds the input by reflection
 * and passes each setting to the matching setter. fire then hands that input to each output
 * provider in turn, collecting variables from outputs that implement ITaskerDynamicOutput. The
 * editor uses the same getters and output classes to list the settings and variables.
 */
package com.fenvolia.common.tasker.dynamic;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * An action whose settings are the TaskerInput getters of its input class; firing it runs its
 * output providers on the input read from the settings.
 */
public abstract class IntentTaskerActionPluginDynamic<TInput extends TaskerDynamicInput> extends IntentTaskerPlugin {
    public IntentTaskerActionPluginDynamic(Context context) {
        super(context);
    }

    public IntentTaskerActionPluginDynamic(Context context, Intent intent) {
        super(context, intent);
    }

    // The service the action runs in, so that it can take its time
    public abstract Class getLongRunningServiceClass();

    protected abstract String getVarNamePrefix();

    protected abstract void addOutputProviders(TaskerDynamicOutputProviders providers);

    protected abstract Class getInputClass();

    @Override
    protected void addKeysToList() {
        // Runs from the base constructor, so getInputClass must not depend on subclass fields.
        for (Method getter : getInputGetters()) {
            addStringKey(getInputKey(getter));
        }
    }

    @Override
    protected void appendToStringBlurb(StringBuilder blurb) {
        for (Method getter : getInputGetters()) {
            appendIfNotNull(blurb, context.getString(getter.getAnnotation(TaskerInput.class).Name()), getTaskerValue(getInputKey(getter)));
        }
    }

    // The getters in the order the editor shows them
    public ArrayList<Method> getInputGetters() {
        ArrayList<Method> getters = new ArrayList<>();
        for (Method method : getInputClass().getMethods()) {
            if (method.getAnnotation(TaskerInput.class) != null) {
                getters.add(method);
            }
        }
        // Sorted by Order; ties keep the getMethods order, which is not fixed.
        getters.sort(Comparator.comparingInt(getter -> getter.getAnnotation(TaskerInput.class).Order()));
        return getters;
    }

    public static String getInputKey(Method getter) {
        // Drops the first three characters: getTitle gives Title, whose setter must then be
        // setTitle(String).
        return getter.getName().substring("get".length());
    }

    public TInput getInput() throws Exception {
        // The input class needs a public constructor that takes the action and another input; null
        // is passed for the input.
        TInput input = (TInput) getInputClass().getConstructor(IntentTaskerActionPluginDynamic.class, TaskerDynamicInput.class).newInstance(this, null);
        for (Method getter : getInputGetters()) {
            // Unset settings are passed as null. A missing setter throws NoSuchMethodException to
            // the caller.
            getInputClass().getMethod("set" + getInputKey(getter), String.class).invoke(input, getTaskerValue(getInputKey(getter)));
        }
        return input;
    }

    // The classes whose TaskerVariable getters the outputs set
    public ArrayList<Class<?>> getOutputClasses() throws Exception {
        TInput input = getInput();
        ArrayList<Class<?>> classes = new ArrayList<>();
        for (TaskerDynamicOutputProvider provider : getOutputProviders()) {
            classes.add(provider.getOuputClass(input));
        }
        return classes;
    }

    private TaskerDynamicOutputProviders getOutputProviders() {
        // A new list on each call, so fire and getOutputClasses each get fresh providers.
        TaskerDynamicOutputProviders providers = new TaskerDynamicOutputProviders();
        addOutputProviders(providers);
        return providers;
    }

    // Runs the action; the outputs' variables go into localVars under the variable prefix
    public void fire(HashMap<String, String> localVars) throws Exception {
        TInput input = getInput();
        for (TaskerDynamicOutputProvider provider : getOutputProviders()) {
            Object output = provider.execute(input);
            if (output instanceof ITaskerDynamicOutput) {
                HashMap<String, String> outputVars = new HashMap<>();
                ((ITaskerDynamicOutput) output).fillLocalVarsAndValues(input, outputVars);
                for (Map.Entry<String, String> entry : outputVars.entrySet()) {
                    // The name is the prefix plus the output's key, so x and result give xresult.
                    // A later provider overwrites an earlier provider's value for the same key.
                    localVars.put(getVarNamePrefix() + entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
