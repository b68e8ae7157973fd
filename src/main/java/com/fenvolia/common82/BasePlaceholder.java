package com.fenvolia.common82;

/**
 * Empty abstract type that declares no members and cannot be instantiated itself.
 */
public abstract class BasePlaceholder {
}
