/*
 * Base for view state that exposes an error through a resettable delegate, with only a getter
 * here; the single KProperty entry identifies that property to the delegate.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public abstract class ViewModelErrorBase {
    private final ResettableDelegate errorDelegate = new ResettableDelegate();

    /**
     * The name and descriptor must match getError, the getter this delegate serves.
     */
    static final KProperty[] propertyDelegates = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ViewModelErrorBase.class, "error", "getError()Lcom/fenvolia/common/viewmodel/ViewModelStateError;", 0))};

    public final ViewModelStateError getError() {
        return (ViewModelStateError) errorDelegate.getValue(this, propertyDelegates[0]);
    }

}
