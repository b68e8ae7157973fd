package com.fenvolia.common;

import kotlin.reflect.KProperty;

public final class IntPrefDelegate {
    private final int defaultValue;
    private final String prefName;
    private final String suffix;

    public IntPrefDelegate(int defaultValue, String suffix, String prefName) {
        this.defaultValue = defaultValue;
        this.suffix = suffix;
        this.prefName = prefName;
    }

    private static Integer getStoredValue(KProperty property, IntPrefDelegate intPrefDelegate) {
        return SharedPreferencesHelper.getInt(App.getInstance(), PrefKeys.INSTANCE.getKey(property, intPrefDelegate.suffix, intPrefDelegate.prefName), intPrefDelegate.defaultValue);
    }

    public final int getValue(Object obj, KProperty property) {
        // A null result from CommonUtilsKt.runCatchingOrNull falls back to defaultValue, so the
        // caller always gets a plain int.
        Integer storedValue = (Integer) CommonUtilsKt.runCatchingOrNull$default(null, () -> getStoredValue(property, this), 1, null);
        return storedValue != null ? storedValue.intValue() : this.defaultValue;
    }

    public final void setValue(Object obj, KProperty property, int value) {
        SharedPreferencesHelper.putInt(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), value);
    }

    /**
     * Kotlin default-arguments constructor. Bit 1 of mask defaults the value to 0 and bit 2
     * defaults suffix to "". prefName is always used as given.
     */
    public IntPrefDelegate(int defaultValue, String suffix, String prefName, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : defaultValue, (mask & 2) != 0 ? "" : suffix, prefName);
    }
}
