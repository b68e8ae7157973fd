/*
 * The list addOutputProviders fills, in the order fire runs them.
 */
package com.fenvolia.common.tasker.dynamic;

import java.util.ArrayList;

public class TaskerDynamicOutputProviders extends ArrayList<TaskerDynamicOutputProvider> {
}
