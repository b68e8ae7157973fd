package com.fenvolia.common;

import kotlin.reflect.KProperty;

// The preference key of a delegate: its given name, else the property's name, then the suffix
public final class PrefKeys {
    public static final PrefKeys INSTANCE = new PrefKeys();

    private PrefKeys() {
    }

    public final String getKey(KProperty property, String suffix, String prefName) {
        String name = prefName != null ? prefName : property.getName();
        return suffix != null ? name + suffix : name;
    }
}
