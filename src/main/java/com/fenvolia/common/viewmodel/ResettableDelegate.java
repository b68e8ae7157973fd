/*
 * Kotlin property delegate whose get method returns the last value stored and then resets the
 * field to null.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

// Hands out the stored value once, then clears it.
public final class ResettableDelegate {
    /**
     * Example: after setValue(x), the first getValue returns x and a second returns null.
     */
    private Object value;

    public final Object getValue(Object thisRef, KProperty property) {
        Intrinsics.checkNotNullParameter(property, "property");
        Object oldValue = this.value;
        this.value = null;
        return oldValue;
    }

    public final void setValue(Object thisRef, KProperty property, Object value) {
        Intrinsics.checkNotNullParameter(property, "property");
        this.value = value;
    }
}
