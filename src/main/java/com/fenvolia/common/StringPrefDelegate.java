/*
 * Kotlin property delegate that stores a string in shared preferences under a key built by
 * PrefKeys from the property, suffix and prefName. Reads fall back to defaultValue when the stored
 * value is missing, empty or the read throws. Writes pass the new value through the optional
 * onChange callback first, which can replace it.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public class StringPrefDelegate {
    private final String defaultValue;
    private final String prefName;
    private final String suffix;
    private final Function1 onChange;

    public StringPrefDelegate(String defaultValue, String suffix, String prefName, Function1 onChange) {
        this.defaultValue = defaultValue;
        this.suffix = suffix;
        this.prefName = prefName;
        this.onChange = onChange;
    }

    private static String getStoredValue(KProperty property, StringPrefDelegate stringPrefDelegate) {
        return SharedPreferencesHelper.getString(App.getInstance(), PrefKeys.INSTANCE.getKey(property, stringPrefDelegate.suffix, stringPrefDelegate.prefName));
    }

    public final String getValue(Object obj, KProperty property) {
        // runCatchingOrNull turns a failed read into null, so a storage error reads the same as a
        // missing value.
        String storedValue = (String) CommonUtilsKt.runCatchingOrNull$default(null, () -> getStoredValue(property, this), 1, null);
        if (storedValue == null) {
            storedValue = this.defaultValue;
        }
        // An empty stored string also maps to defaultValue, so storing "" reads back as the
        // default (null when the default was left out).
        return (storedValue == null || storedValue.length() == 0) ? this.defaultValue : storedValue;
    }

    public final void setValue(Object obj, KProperty property, String value) {
        if (this.onChange != null) {
            // A non-null return from onChange replaces the value written; a null return keeps the
            // caller's value.
            String replacement = (String) this.onChange.invoke(value);
            if (replacement != null) {
                value = replacement;
            }
        }
        SharedPreferencesHelper.putString(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), value);
    }

    public StringPrefDelegate(String defaultValue, String suffix, String prefName, Function1 onChange, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Kotlin default-arguments constructor. Bit 1 defaults the value to null, bit 2 defaults
        // suffix to "", and bit 8 defaults onChange to null. prefName is always used as given.
        this((mask & 1) != 0 ? null : defaultValue, (mask & 2) != 0 ? "" : suffix, prefName, (mask & 8) != 0 ? null : onChange);
    }
}
