/*
 * Implements the TaskerInput annotation type as an ordinary class, so an input can be described by
 * text, options and an icon held in fields rather than by string resource ids. annotationType
 * reports TaskerInput, and the resource-based members Name, Description and Order each return 0.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.graphics.Bitmap;

import com.fenvolia.common.tasker.dynamic.TaskerInput;

import java.lang.annotation.Annotation;

/**
 * An input described at run time, in the place of a TaskerInput annotation.
 */
public class TaskerInputGenerated implements TaskerInput {
    private String title;
    private String description;
    private String hint;
    private String defaultValue;
    private String[] options;
    private String optionsDynamic;
    private Bitmap icon;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getHint() {
        return hint;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Bitmap getIcon() {
        return icon;
    }

    @Override
    public String[] Options() {
        // Returns the field as stored, without the annotation's empty default.
        return options;
    }

    public String OptionsDynamic() {
        return optionsDynamic;
    }

    @Override
    public int Name() {
        // 0 in place of a string resource; the text itself comes from getTitle.
        return 0;
    }

    @Override
    public int Description() {
        return 0;
    }

    @Override
    public int Order() {
        return 0;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return TaskerInput.class;
    }
}
