/*
 * Marker interface with no methods. ControlAdapter implements it and passes itself to each row as
 * the row's host.
 */
package com.fenvolia.common.adapter;

public interface ControlItemHost {
}
