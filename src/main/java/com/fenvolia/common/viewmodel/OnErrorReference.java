/*
 * Function-reference object that adapts ModelBaseAdapterImpl.onError into a Function1 for
 * bindSubscription's error callback; invoke casts its argument to Throwable, calls onError on the
 * receiver and returns Unit.
 */
package com.fenvolia.common.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class OnErrorReference extends FunctionReferenceImpl implements Function1 {
    @Override
    public Object invoke(Object t) {
        onError((Throwable) t);
        return Unit.INSTANCE;
    }

    public final void onError(Throwable t) {
        ModelBaseAdapterImpl.onError((ModelBaseAdapterImpl) this.receiver, t);
    }

    OnErrorReference(Object receiver) {
        super(1, receiver, ModelBaseAdapterImpl.class, "onError", "onError(Ljava/lang/Throwable;)V", 0);
    }
}
