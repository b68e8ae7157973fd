package com.fenvolia.common;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

// A property delegate whose value is the InvalidableValue itself, so callers can invalidate it
public final class FuncDelegate<T> {
    private final InvalidableValue<T> value;

    public FuncDelegate(Function0<? extends T> valueGetter) {
        this.value = new InvalidableValue<>(valueGetter);
    }

    public final InvalidableValue<T> getValue(Object thisRef, KProperty<?> property) {
        return value;
    }
}
