/*
 * Kotlin property delegate that stores an object of a given class in shared preferences under a
 * key from PrefKeys, optionally caching the last value in memory. Reads return defaultValue
 * whenever the stored or cached value is null.
 */
package com.fenvolia.common;

import kotlin.reflect.KProperty;

public final class PrefDelegate {
    private Object cachedValue;
    private final Class clazz;
    private final boolean cacheValue;
    private final Object defaultValue;
    private final String prefName;
    private final String suffix;

    public PrefDelegate(Class clazz, Object defaultValue, boolean cacheValue, String suffix, String prefName) {
        this.clazz = clazz;
        this.defaultValue = defaultValue;
        this.cacheValue = cacheValue;
        this.suffix = suffix;
        this.prefName = prefName;
    }

    public final Object getValue(Object obj, KProperty property) {
        // A null cache counts as empty, so a property with no stored value is read from storage on
        // every get even when caching is on; with caching off every get reads storage.
        if (this.cachedValue == null || !cacheValue) {
            this.cachedValue = SharedPreferencesHelper.getObject(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), this.clazz);
        }
        Object value = this.cachedValue;
        return value == null ? this.defaultValue : value;
    }

    public final void setValue(Object obj, KProperty property, Object value) {
        // The cache is updated before the write, so cached reads return the value straight away.
        this.cachedValue = value;
        SharedPreferencesHelper.putObject(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), value);
    }
}
