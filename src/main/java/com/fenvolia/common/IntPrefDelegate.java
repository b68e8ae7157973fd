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
        IntPrefDelegate intPrefDelegate = this;
        // A null result from SafeRun.runCatchingOrNullDefaults falls back to defaultValue, so the
        // caller always gets a plain int.
        Integer runCatchingOrNullDefaults = (Integer) CommonUtilsKt.runCatchingOrNull$default(null, () -> getStoredValue(property, intPrefDelegate), 1, null);
        return runCatchingOrNullDefaults != null ? runCatchingOrNullDefaults.intValue() : this.defaultValue;
    }

    public final void setValue(Object obj, KProperty property, int value) {
        SharedPreferencesHelper.putInt(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), value);
    }

    /**
     * Kotlin default-arguments constructor. Bit 1 of i2 defaults the value to 0 and bit 2 defaults
     * suffix to "". prefName is always taken from str2.
     */
    public IntPrefDelegate(int i, String str, String str2, int i2, kotlin.jvm.internal.DefaultConstructorMarker c) {
        this((i2 & 1) != 0 ? 0 : i, (i2 & 2) != 0 ? "" : str, str2);
    }
}
