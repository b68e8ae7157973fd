/*
 * Kotlin property delegate that reads true only once per install: the first read finds no stored
 * flag, stores true and reports true. After that, reads through the same instance return false at
 * once, and later instances find the stored flag and also return false.
 */
package com.fenvolia.common;

import kotlin.reflect.KProperty;

public final class OneShotPrefDelegate {
    private boolean initialized;
    private final String prefName;
    private final String suffix;

    public OneShotPrefDelegate(String suffix, String prefName) {
        this.suffix = suffix;
        this.prefName = prefName;
    }

    // True only the first time the stored flag is read; the flag is then persisted.
    public final boolean getValue(Object obj, KProperty property) {
        try {
            if (this.initialized) {
                return false;
            }
            App application = App.getInstance();
            String key = PrefKeys.INSTANCE.getKey(property, this.suffix, this.prefName);
            boolean booleanOrDefault = SharedPreferencesHelper.getBooleanOrDefault(application, key, false);
            // A stored true means the flag was already consumed, for example on a later app start,
            // so the result below becomes false.
            this.initialized = booleanOrDefault;
            if (!booleanOrDefault) {
                SharedPreferencesHelper.putBoolean(application, key, true);
            }
            boolean seenBefore = this.initialized;
            this.initialized = true;
            return !seenBefore;
        } finally {
            // The finally block sets the flag even if a preference call throws, so this instance
            // never retries the read.
            this.initialized = true;
        }
    }
}
