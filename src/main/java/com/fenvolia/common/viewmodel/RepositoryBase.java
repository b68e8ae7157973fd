package com.fenvolia.common.viewmodel;

import androidx.lifecycle.LifecycleObserver;

import j3.CompositeDisposable;

import z3.Lazy;
import z3.LazyKt;

/**
 * Holds a lazily created disposable bag. Calling dispose ends every subscription added to it.
 */
public abstract class RepositoryBase implements LifecycleObserver {
    private final Lazy disposables = LazyKt.lazy(() -> {
        return new CompositeDisposable();
    });

    protected final CompositeDisposable getDisposables() {
        return (CompositeDisposable) this.disposables.getValue();
    }

    public void dispose() {
        this.getDisposables().dispose();
    }

    public RepositoryBase() {
    }
}
