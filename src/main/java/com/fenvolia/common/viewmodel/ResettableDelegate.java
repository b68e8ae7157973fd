package com.fenvolia.common.viewmodel;

import K3.k_2;

import M3.i_2;

// Hands out the stored value once, then clears it.
public final class ResettableDelegate {
    private Object value;

    /**
     * A second read with no set in between returns null.
     */
    public final Object getValue(Object thisRef, i_2 property) {
        k_2.f(property, "property");
        Object oldValue = this.value;
        this.value = null;
        return oldValue;
    }

    /**
     * Setting null clears it as well.
     */
    public final void setValue(Object thisRef, i_2 property, Object value) {
        k_2.f(property, "property");
        this.value = value;
    }
}
