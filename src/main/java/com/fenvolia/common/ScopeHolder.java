/*
 * Holds a coroutine scope created lazily on first getScope, running on the IO dispatcher with a
 * SupervisorJob, so a failing child coroutine does not cancel its siblings.
 */
package com.fenvolia.common;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class ScopeHolder {
    
    private final App app;
    private final Lazy scopeLazy;

    private static CoroutineScope createScope(){
        return CoroutineScopeKt.plus(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), SupervisorKt.SupervisorJob(null));
    }
    public ScopeHolder(App app) {
        this.app = app;

        // The default Kotlin lazy is synchronized, so concurrent first calls still create one
        // scope.
        scopeLazy = LazyKt.lazy(() -> createScope());
    }
    public final CoroutineScope getScope(){
        return (CoroutineScope) scopeLazy.getValue();
    }
}
