package com.fenvolia.common.tasker.dynamic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the getter of an action's input: its title and description (string resources) and its
 * place in the editor. The setter of the same name takes the value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskerInput {
    int Name();

    int Description();

    int Order();

    String[] Options() default {};
}
