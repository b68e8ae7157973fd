package com.fenvolia.common.tasker.dynamic;

/**
 * Does the action's work for an input; the returned output sets Tasker variables.
 */
public abstract class TaskerDynamicOutputProvider<TInput extends TaskerDynamicInput, TIntent extends IntentTaskerActionPluginDynamic<TInput>> {
    public abstract Object execute(TInput input);

    public abstract Class<?> getOuputClass(TInput input);
}
