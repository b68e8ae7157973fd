package com.fenvolia.common.entities;

/**
 * A row view that binds an entity (AdItemView for an AdItem).
 */
public interface EntityBinder {
}
