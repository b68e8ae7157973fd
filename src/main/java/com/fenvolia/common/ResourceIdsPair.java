/*
 * Holds two literal integer resource ids as compile-time constants.
 */
package com.fenvolia.common;

public abstract class ResourceIdsPair {
    public static final int firstResourceId = 2130903042;
    public static final int secondResourceId = 2130903043;
}
