package com.fenvolia.common;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ScopeHolder {
    
    private final App app;
    private final Lazy scopeLazy;

    private static O3.G_2 createScope(){
        return O3.H_2.d(O3.H_2.a(O3.U_2.b()), O3.F0_2.b(null, 1, null));
    }
    public ScopeHolder(App app) {
        this.app = app;

        // The scope is built on the first getScope call, and that same instance is returned
        // afterwards.
        scopeLazy = LazyKt.lazy(() -> createScope());
    }
    public final O3.G_2 getScope(){
        return (O3.G_2) scopeLazy.getValue();
    }
}
