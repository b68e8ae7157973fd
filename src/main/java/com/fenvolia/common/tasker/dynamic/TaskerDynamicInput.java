package com.fenvolia.common.tasker.dynamic;

import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerInputGenerated;

/**
 * The inputs of a fired action, read from its settings through the TaskerInput getters.
 */
public abstract class TaskerDynamicInput {
    private IntentTaskerActionPluginDynamic taskerIntent;

    public TaskerDynamicInput(IntentTaskerActionPluginDynamic taskerIntent, TaskerDynamicInput input) {
        this.taskerIntent = taskerIntent;
    }

    public IntentTaskerActionPluginDynamic getTaskerIntent() {
        return taskerIntent;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    // An input described at run time instead of by a getter
    public static class TaskerDynamicGeneratedInput {
        private TaskerInputGenerated taskerInput;

        public TaskerInputGenerated getTaskerInput() {
            return taskerInput;
        }
    }
}
