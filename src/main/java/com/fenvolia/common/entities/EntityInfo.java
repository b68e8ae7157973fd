package com.fenvolia.common.entities;

/**
 * An entity that knows the view binding it.
 */
public interface EntityInfo {
    EntityBinder getBinder();
}
