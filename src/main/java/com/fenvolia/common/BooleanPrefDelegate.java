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
    public final void setValue(Object obj, KProperty property, boolean z) {
        Function1 function1 = this.onChange;
        if (function1 != null) {
            function1.invoke(Boolean.valueOf(z));
        }
        SharedPreferencesHelper.putBoolean(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), z);
    }

    /**
     * Kotlin default-arguments constructor. Bit 1 of i defaults z to false, bit 2 defaults suffix
     * to "", and bit 8 defaults onChange to null. Bit 4 is never checked, so str2 is always used
     * as prefName.
     */
    public BooleanPrefDelegate(boolean z, String str, String str2, Function1 function1, int i, kotlin.jvm.internal.DefaultConstructorMarker c) {
        this((i & 1) != 0 ? false : z, (i & 2) != 0 ? "" : str, str2, (i & 8) != 0 ? null : function1);
    }
}
