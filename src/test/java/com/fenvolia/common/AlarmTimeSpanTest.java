/*
 * Checks that no two @TaskerVariable annotations on AlarmTimeSpan's public methods, inherited ones
 * included, share a Name. Three annotations named a, b, a give count 3 but set size 2, and the
 * test fails.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;

import com.fenvolia.common.tasker.TaskerVariable;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class AlarmTimeSpanTest {
    @Test
    public void everyTaskerVariableHasItsOwnName() {
        Set<String> names = new HashSet<>();
        int count = 0;
        for (Method method : AlarmTimeSpan.class.getMethods()) {
            TaskerVariable variable = method.getAnnotation(TaskerVariable.class);
            if (variable != null) {
                names.add(variable.Name());
                count++;
            }
        }
        assertEquals(count, names.size());
    }
}
