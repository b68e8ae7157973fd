package com.fenvolia.common;

import kotlin.reflect.KProperty;

public final class PrefDelegate {
    private Object cachedValue;
    private final Class clazz;
    private final boolean cacheValue;
    private final Object defaultValue;
    private final String prefName;
    private final String suffix;

    public PrefDelegate(Class clzz, Object obj, boolean cacheValue, String suffix, String prefName) {
        this.clazz = clzz;
        this.defaultValue = obj;
        this.cacheValue = cacheValue;
        this.suffix = suffix;
        this.prefName = prefName;
    }

    /**
     * With caching on, a non-null stored value is read once and then reused. A stored null is
     * never cached, so it is read again on every call and defaultValue is returned instead.
     */
    public final Object getValue(Object obj, KProperty property) {
        if (this.cachedValue == null || !cacheValue) {
            this.cachedValue = SharedPreferencesHelper.getObject(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), this.clazz);
        }
        Object obj2 = this.cachedValue;
        return obj2 == null ? this.defaultValue : obj2;
    }

    public final void setValue(Object obj, KProperty property, Object obj2) {
        // The cache is updated before the write, so cached reads return obj2 straight away.
        this.cachedValue = obj2;
        SharedPreferencesHelper.putObject(App.getInstance(), PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName), obj2);
    }
}
