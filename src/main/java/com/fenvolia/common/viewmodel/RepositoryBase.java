/*
 * Base repository that owns a lazily created set of RxJava subscriptions, which dispose releases
 * together.
 */
package com.fenvolia.common.viewmodel;

import androidx.lifecycle.LifecycleObserver;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RepositoryBase implements LifecycleObserver {
    private final Lazy disposables = LazyKt.lazy(() -> {
        return new CompositeDisposable();
    });

    protected final CompositeDisposable getDisposables() {
        return (CompositeDisposable) this.disposables.getValue();
    }

    public void dispose() {
        // After this call, the CompositeDisposable immediately disposes anything later added to
        // it.
        this.getDisposables().dispose();
    }

    public RepositoryBase() {
    }
}
