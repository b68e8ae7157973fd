package com.fenvolia.common.viewmodel;

import K3.p_2;
import K3.z_2;

import kotlin.reflect.KProperty;

public abstract class ViewModelErrorBase {
    private final ResettableDelegate errorDelegate = new ResettableDelegate();

    /**
     * Property metadata handed to the error delegate; index 0 is the error property.
     */
    static final KProperty[] propertyDelegates = {z_2.e(new p_2(ViewModelErrorBase.class, "error", "getError()Lcom/fenvolia/common/viewmodel/ViewModelStateError;", 0))};

    public final ViewModelStateError getError() {
        android.support.v4.media.a_2.a(errorDelegate.getValue(this, propertyDelegates[0]));
        return null;
    }

}
