/*
 * Unchecked error that ReflectionHelper.getField throws when no matching field exists in the class
 * or its superclasses.
 */
package com.fenvolia.common;

public class ReflectionException extends RuntimeException {
    public ReflectionException(String message) {
        super(message);
    }
}
