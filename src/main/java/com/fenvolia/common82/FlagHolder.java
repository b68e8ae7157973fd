/*
 * Immutable holder for one boolean, fixed at construction.
 */
package com.fenvolia.common82;

public final class FlagHolder {
    private final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return enabled;
    }
}
