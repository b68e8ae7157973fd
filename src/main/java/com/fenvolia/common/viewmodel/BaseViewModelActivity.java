/*
 * Base activity that inflates a data-binding layout, gets a view model through ViewModelProviders
 * and drives both screen state and the options menu from it. The view model is cast to
 * LifecycleObserver and MenuViewModel, so it must implement both. onCreate sets the binding,
 * subscribes to the view model's event subject, then passes the launch intent to it, and each
 * emitted state flows through dispatchState to the subclass hooks. The menu resource and item
 * actions come from the view model through a lazily built MenuHolder. Subscriptions made with
 * observe live until onDestroy disposes them.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.FuncDelegate;
import com.fenvolia.common.InvalidableValue;

import java.util.Arrays;
import java.util.Iterator;

import menu.MenuHolder;
import menu.MenuItemAction;

import async.AsyncRunner;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public abstract class BaseViewModelActivity extends AppCompatActivity implements LifecycleObserver {
    /**
     * Null until onCreate assigns it; getDataBinding throws if read earlier.
     */
    private ViewDataBinding binding;
    private final Lazy thisRef;
    /**
     * Cleared in onStop, so subscriptions added here last only until the next stop.
     */
    private final Lazy stopDisposables;
    /**
     * Disposed in onDestroy; under RxJava rules, anything added to it after that is disposed at
     * once.
     */
    private final Lazy destroyDisposables;
    /**
     * Delegate whose factory is createMenuHolder; invalidateOptionsMenu marks its InvalidableValue
     * as not initialized.
     */
    private final FuncDelegate optionsMenuNotNull;
    /**
     * Built on first getViewModel call, which in onCreate is the bindModel call.
     */
    private final Lazy viewModelLazy;
    /**
     * True only while dispatchState runs the subclass hooks.
     */
    private boolean processingState;
    /**
     * Stays false until the first state is dispatched, so onStateReady runs on that first dispatch
     * only.
     */
    private boolean initialized;
    /**
     * Property metadata handed to FuncDelegate.getValue; index 0 is the only entry.
     */
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(BaseViewModelActivity.class, "optionsMenuNotNull",
            "getOptionsMenuNotNull()Lcom/fenvolia/common/InvalidableValue;", 0))};

    public BaseViewModelActivity() {
        this.thisRef = LazyKt.lazy(() -> this);
        this.stopDisposables = LazyKt.lazy(() -> new CompositeDisposable());
        this.destroyDisposables = LazyKt.lazy(() -> new CompositeDisposable());
        this.optionsMenuNotNull = new FuncDelegate(() -> createMenuHolder());
        this.viewModelLazy = LazyKt.lazy(() -> {
            ViewModel viewModel = ViewModelProviders.of(this).get(getViewModelClass());
            // The cast throws ClassCastException if the view model class does not implement
            // LifecycleObserver.
            getLifecycle().addObserver((LifecycleObserver) viewModel);
            return viewModel;
        });
    }

    protected abstract int getLayoutId();

    protected abstract void onStateChanged(ViewModelErrorBase state);

    protected abstract void onStateReady();

    // Observes on the main thread until the activity is destroyed.
    protected final CompositeDisposable observe(Observable observable, Function1 observer) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Intrinsics.checkNotNullParameter(observer, "observer");
        CompositeDisposable disposables = this.getDestroyDisposables();
        Observable inMain = AsyncRunner.observeInMain(observable);
        Intrinsics.checkNotNullExpressionValue(inMain, "observeInMain(...)");
        return CommonUtilsKt.withSubscriberIfNotNull(disposables, AsyncRunner.subscribe(inMain, observer));
    }

    /**
     * The model must be a MenuViewModel. Because the event source is a BehaviorSubject, a state
     * already emitted before subscribing is replayed to dispatchState.
     */
    protected void bindModel(ViewModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        this.observe(((MenuViewModel) model).getEventSubject(), given -> {
            ViewModelErrorBase state = (ViewModelErrorBase) given;
            Intrinsics.checkNotNull(state);
            this.dispatchState(state);
            return Unit.INSTANCE;
        });
    }

    protected final BaseViewModelActivity getThis() {
        return (BaseViewModelActivity) this.thisRef.getValue();
    }

    public final BaseViewModelActivity getActivity() {
        return getThis();
    }

    protected final ViewDataBinding getDataBinding() {
        ViewDataBinding binding = this.binding;
        if (binding != null) {
            return binding;
        }
        // Throws because the binding has not been set yet.
        Intrinsics.throwUninitializedPropertyAccessException("dataBinding");
        // Not reached, since the call above throws.
        return null;
    }

    protected final CompositeDisposable getDestroyDisposables() {
        return (CompositeDisposable) this.destroyDisposables.getValue();
    }

    protected final CompositeDisposable getStopDisposables() {
        return (CompositeDisposable) this.stopDisposables.getValue();
    }

    private final InvalidableValue getOptionsMenuNotNull() {
        return this.optionsMenuNotNull.getValue(this, delegatedProperties[0]);
    }

    protected abstract Class getViewModelClass();

    public ViewModel getViewModel() {
        return (ViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Reads the menu resource and the current menu items from the view model; the item list is
     * copied into an array and passed as varargs.
     */
    protected final MenuHolder createMenuHolder() {
        MenuHolder holder = new MenuHolder(((MenuViewModel) this.getViewModel()).getMenuResource());
        MenuItemAction[] items = (MenuItemAction[]) ((MenuViewModel) this.getViewModel()).getMenuItems().toArray(new MenuItemAction[0]);
        holder.addItems(Arrays.copyOf(items, items.length));
        return holder;
    }

    @Override
    public void invalidateOptionsMenu() {
        // Marked stale before the framework is asked to rebuild the menu.
        this.getOptionsMenuNotNull().setInitialized(false);
        super.invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is stored before bindModel subscribes, so state handlers can call
        // getDataBinding without throwing.
        ViewDataBinding binding = DataBindingUtil.setContentView(this, this.getLayoutId());
        Intrinsics.checkNotNullExpressionValue(binding, "setContentView(...)");
        this.binding = binding;
        this.bindModel(this.getViewModel());
        MenuViewModel viewModel = (MenuViewModel) this.getViewModel();
        Intent intent = this.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
        // Runs after the subscription exists, so states the view model emits while handling the
        // intent reach dispatchState.
        viewModel.handleIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        boolean created = false;
        int optionsMenu = ((MenuHolder) this.getOptionsMenuNotNull().getValue()).getMenuResource();
        // Resource 0 means no menu: nothing is inflated and false is returned, which tells Android
        // not to show one.
        if (optionsMenu != 0) {
            MenuInflater inflater = this.getMenuInflater();
            inflater.inflate(optionsMenu, menu);
            ((MenuHolder) this.getOptionsMenuNotNull().getValue()).bindMenu(menu);
            created = true;
        }

        return created;
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy, so no observer built by observe runs against a
        // destroyed activity.
        this.getDestroyDisposables().dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        ((MenuHolder) this.getOptionsMenuNotNull().getValue()).onItemSelected(item);
        // The holder always sees the item first; the framework's result is returned unchanged.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Each MenuItemAction in the holder gets the menu, in holder order, before the framework's
        // prepare step.
        Iterator iterator = ((MenuHolder) this.getOptionsMenuNotNull().getValue()).getItems().iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");

        while (iterator.hasNext()) {
            MenuItemAction action = (MenuItemAction) iterator.next();
            action.prepare(menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Cleared on every stop, before super.onStop; the container takes new subscriptions again.
        this.getStopDisposables().clear();
        super.onStop();
    }

    /**
     * Example: the first state calls onStateChanged, then onStateReady; every later state calls
     * only onStateChanged.
     */
    private final void dispatchState(ViewModelErrorBase state) {
        this.processingState = true;
        state.getError();
        this.onStateChanged(state);
        if (!this.initialized) {
            this.onStateReady();
        }

        this.initialized = true;
        this.processingState = false;
    }
}
