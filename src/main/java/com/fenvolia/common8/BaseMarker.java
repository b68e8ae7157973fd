package com.fenvolia.common8;

/**
 * Empty abstract type with no members. Subclasses inherit nothing from it.
 */
public abstract class BaseMarker {

}
