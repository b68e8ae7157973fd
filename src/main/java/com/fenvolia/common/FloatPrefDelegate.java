/*
 * Kotlin property delegate that keeps a float in shared preferences under a key that PrefKeys
 * builds from the property, suffix and prefName. Reads fall back to defaultValue when nothing is
 * stored, and each get and set goes straight to storage with no cache.
 */
package com.fenvolia.common;

import kotlin.reflect.KProperty;

public final class FloatPrefDelegate {
    private final float defaultValue;
    private final String prefName;
    private final String suffix;

    public FloatPrefDelegate(float defaultValue, String suffix, String prefName) {
        this.defaultValue = defaultValue;
        this.suffix = suffix;
        this.prefName = prefName;
    }

    public final float getValue(Object obj, KProperty property) {
        return SharedPreferencesHelper.getFloat(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), this.defaultValue);
    }

    public final void setValue(Object obj, KProperty property, float value) {
        SharedPreferencesHelper.putFloat(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), value);
    }
}
