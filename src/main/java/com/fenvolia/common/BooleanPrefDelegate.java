package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class BooleanPrefDelegate {
    private final boolean defaultValue;
    private final String prefName;
    private final String suffix;
    private final Function1 onChange;

    public BooleanPrefDelegate(boolean defaultValue, String suffix, String prefName, Function1 onChange) {
        this.defaultValue = defaultValue;
        this.suffix = suffix;
        this.prefName = prefName;
        this.onChange = onChange;
    }

    public final boolean getValue(Object obj, KProperty property) {
        return SharedPreferencesHelper.getBooleanOrDefault(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), this.defaultValue);
    }

    /**
     * onChange runs before the write, so the callback sees the new value while the preference
     * still holds the old one.
     */
    public final void setValue(Object obj, KProperty property, boolean value) {
        if (this.onChange != null) {
            this.onChange.invoke(Boolean.valueOf(value));
        }
        SharedPreferencesHelper.putBoolean(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), value);
    }

    /**
     * Kotlin default-arguments constructor. Bit 1 of mask defaults defaultValue to false, bit 2
     * defaults suffix to "", and bit 8 defaults onChange to null. Bit 4 is never checked, so
     * prefName is always used as given.
     */
    public BooleanPrefDelegate(boolean defaultValue, String suffix, String prefName, Function1 onChange, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : defaultValue, (mask & 2) != 0 ? "" : suffix, prefName, (mask & 8) != 0 ? null : onChange);
    }
}
