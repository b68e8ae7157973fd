/*
 * Base view model that creates its state object, repository and disposable set lazily. Subclasses
 * provide the initial state and the repository. dispatchState lets a caller change the state in
 * place and then publishes it to a BehaviorSubject, which replays the most recent state to each
 * new subscriber. The class also observes lifecycle events with empty handlers, supplies empty
 * menu defaults, and disposes its subscriptions when the view model is cleared.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ModelBaseImpl<TRepository extends RepositoryBase, TViewState extends ViewModelErrorBase> extends AndroidViewModel
        implements MenuViewModel, LifecycleObserver {
    private final Lazy disposables = LazyKt.lazy(() -> {
        return new CompositeDisposable();
    });
    /**
     * Built on the first getState call, so createInitialState runs after the subclass constructor
     * has finished, not during construction.
     */
    private final Lazy state = LazyKt.lazy(() -> {
        return this.createInitialState();
    });
    /**
     * Nothing is emitted before the first dispatchState, so early subscribers receive no value
     * until then.
     */
    private final BehaviorSubject stateSubject = BehaviorSubject.create();
    private final Lazy repository = LazyKt.lazy(() -> {
        return this.createRepository();
    });

    public void bindStateSubject(BehaviorSubject behaviorSubject) {
        ViewModelHelpers.signalRefresh(this, behaviorSubject);
    }
    protected abstract TViewState createInitialState();

    @Override
    public TViewState getState() {
        return (TViewState) this.state.getValue();
    }

    /**
     * The state is changed in place and the same instance is emitted each time. Subscribers
     * therefore get one shared object and must read its fields when notified; comparing it with an
     * earlier emission tells them nothing.
     */
    public final void dispatchState(Function1 stateChanger) {
        Intrinsics.checkNotNullParameter(stateChanger, "stateChanger");
        stateChanger.invoke(this.getState());
        this.getEventSubject().onNext(this.getState());
    }

    @Override
    public BehaviorSubject getEventSubject() {
        return this.stateSubject;
    }

    @Override
    public ArrayList getMenuItems() {
        return ViewModelHelpers.getMenu(this);
    }

    @Override
    public int getMenuResource() {
        // 0 is not a valid resource id, so by default no menu resource is given.
        return 0;
    }

    @Override
    public void fillMenuItems(ArrayList options) {
        Intrinsics.checkNotNullParameter(options, "options");
    }

    @Override
    public void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
    }

    public ModelBaseImpl(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
    }

    /**
     * Every lifecycle handler here is empty; subclasses override the events they need.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    protected final CompositeDisposable getDisposables() {
        return (CompositeDisposable) this.disposables.getValue();
    }

    protected final TRepository getRepository() {
        return (TRepository) this.repository.getValue();
    }

    protected abstract TRepository createRepository();

    @Override
    protected void onCleared() {
        // If no subscription was ever added, this call first creates an empty set and then
        // disposes it. After disposal, anything added to the set is disposed at once.
        this.getDisposables().dispose();
    }
}
