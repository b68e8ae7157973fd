package com.fenvolia.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Defers a value to its getter. By default, every get() calls the getter again. Only after
 * setInitialized(true) is a non-null result reused.
 */
public final class LazyValue {
    private Object cachedValue;
    private boolean initialized;
    private Function0 valueGetter;

    public LazyValue(Function0 valueGetter) {
        Intrinsics.checkNotNullParameter(valueGetter, "valueGetter");
        this.valueGetter = valueGetter;
    }

    // Asks the getter again unless reuse is enabled and a value is already held
    private final Object computeValue() {
        if (!this.initialized || this.cachedValue == null) {
            this.cachedValue = this.valueGetter.invoke();
        }
        return this.cachedValue;
    }

    public final Object get() {
        Object computeValue = computeValue();
        // A null from the getter throws here, so get() never returns null.
        Intrinsics.checkNotNull(computeValue);
        return computeValue;
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
