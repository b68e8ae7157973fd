package com.fenvolia.common;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ReflectionHelper {
    // The declared fields of the class and all its superclasses, private ones included
    public static Field[] getAllFields(Class clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class current = clazz; current != null; current = current.getSuperclass()) {
            Collections.addAll(fields, current.getDeclaredFields());
        }
        return fields.toArray(new Field[0]);
    }

    // The named field of the class or a superclass, of the given type when one is given
    public static Field getField(Class clazz, String name, Class type, boolean accessible) {
        for (Field field : getAllFields(clazz)) {
            if (field.getName().equals(name) && (type == null || type.isAssignableFrom(field.getType()))) {
                if (accessible) {
                    field.setAccessible(true);
                }
                return field;
            }
        }
        throw new ReflectionException("No field " + name + " in " + clazz.getName());
    }
}
