package com.fenvolia.common;

import java.lang.reflect.Field;

import kotlin.reflect.KProperty;

// Writes a field of the target by reflection; a field this Android version lacks is skipped
public final class ReflectiveFieldDelegate {
    private final Object target;
    private final String fieldName;

    public ReflectiveFieldDelegate(Object target, String fieldName) {
        this.target = target;
        this.fieldName = fieldName;
    }

    public final void setValue(Object thisRef, KProperty property, Object value) {
        try {
            Field field = ReflectionHelper.getField(target.getClass(), fieldName, null, true);
            field.set(target, value);
        } catch (ReflectionException | IllegalAccessException e) {
            // nothing to write
        }
    }
}
