/*
 * Lets an output turn itself into variables, given the input it ran on.
 */
package com.fenvolia.common.tasker.dynamic;

import java.util.HashMap;

public interface ITaskerDynamicOutput<TInput> {
    void fillLocalVarsAndValues(TInput input, HashMap<String, String> localVarsAndValues);
}
