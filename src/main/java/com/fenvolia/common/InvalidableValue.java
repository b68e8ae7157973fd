package com.fenvolia.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Defers a value to its getter. The first getValue() calls the getter and a non-null result is
 * reused until setInitialized(false).
 */
public final class InvalidableValue<T> {
    private Object cachedValue;
    private boolean initialized;
    private Function0 valueGetter;

    public InvalidableValue(Function0<? extends T> valueGetter) {
        Intrinsics.checkNotNullParameter(valueGetter, "valueGetter");
        this.valueGetter = valueGetter;
    }

    // Asks the getter again unless a value is already held
    private final Object computeValue() {
        if (!this.initialized || this.cachedValue == null) {
            this.cachedValue = this.valueGetter.invoke();
            this.initialized = true;
        }
        return this.cachedValue;
    }

    public final T getValue() {
        Object computeValue = computeValue();
        // A null from the getter throws here, so getValue() never returns null.
        Intrinsics.checkNotNull(computeValue);
        return (T) computeValue;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
