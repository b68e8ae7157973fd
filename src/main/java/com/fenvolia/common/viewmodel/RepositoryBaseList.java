/*
 * Keeps a list of items in two sources, a cache and an optional refresher, and reports each load
 * as a LoadResult on the results subject. Reads go through getItemsSingle or fetchAll. Changes go
 * through applyChange: it runs an operation on the refresher (only when fromManual is set), then
 * the same operation on the cache, then fetchAll, which reads the cache and emits Success with the
 * items. A failure at any step emits Error instead and stops the chain. Every subscription joins
 * the inherited disposable set.
 */
package com.fenvolia.common.viewmodel;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.OneShotPrefDelegate;

import io.reactivex.Completable;
import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;

import java.util.Collection;

public abstract class RepositoryBaseList<TDataSourceCache extends ModelListOperations, TDataSourceRefresher extends ModelListOperations, TItem, TItems extends ModelList<TItem>>
        extends RepositoryBase {

    public abstract ModelListOperations getDataSourceCache();

    public abstract ModelListOperations getDataSourceRefresher();

    protected abstract TItems createModelList();

    /**
     * A PublishSubject does not replay, so only subscribers present at emission time receive a
     * given Success or Error.
     */
    private final PublishSubject results = PublishSubject.create();

    public final PublishSubject getResults() {
        return this.results;
    }

    /**
     * Stored under a key built from the runtime class name, so each subclass keeps its own flag.
     */
    private final OneShotPrefDelegate refreshFirstTimeState;

    public RepositoryBaseList() {
        this.refreshFirstTimeState = new OneShotPrefDelegate("repository " + getClass().getName(), "refreshFirstTime");
    }

    public final boolean getRefreshFirstTime() {
        // Read on every getItemsSingle call to decide whether the refresher should answer.
        return this.refreshFirstTimeState.getValue(this, delegatedProperties[0]);
    }

    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(RepositoryBaseList.class, "refreshFirstTime", "getRefreshFirstTime()Z", 0))};

    private final void emitItems(PublishSubject subject, ModelList items) {
        // Mask 2 leaves the message null, so the result carries only the items.
        subject.onNext(new LoadResult.Success(items, null, 2, null));
    }

    private final void emitError(PublishSubject subject, Throwable throwable) {
        // Mask 6 leaves the value empty and takes the message from the throwable.
        subject.onNext(new LoadResult.Error(throwable, null, null, 6, null));
    }

    public final void reportError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        this.emitError(this.results, throwable);
    }

    private static final void onSingleSuccess(Function1 observer, Object value) {
        observer.invoke(value);
    }

    private static final void onSingleError(Function1 handler, Object error) {
        handler.invoke(error);
    }

    private static final void onCompletableComplete(Function0 observer) {
        observer.invoke();
    }

    private static final void onCompletableError(Function1 handler, Object error) {
        handler.invoke(error);
    }

    private static final void onFetchSuccess(Function1 handler, Object items) {
        handler.invoke(items);
    }

    private static final Unit emitCompletableError(RepositoryBaseList list, Throwable e) {
        Intrinsics.checkNotNull(e);
        list.emitError(list.results, e);
        return Unit.INSTANCE;
    }

    private static final Unit emitSingleError(RepositoryBaseList list, Throwable e) {
        Intrinsics.checkNotNull(e);
        list.emitError(list.results, e);
        return Unit.INSTANCE;
    }

    private static final Unit emitLoadedItems(RepositoryBaseList list, ModelList it) {
        Intrinsics.checkNotNullParameter(it, "it");
        list.emitItems(list.results, it);
        return Unit.INSTANCE;
    }

    /**
     * Passes fromManual as false, so the fetched items replace only the cache; the cache is then
     * reloaded and emitted through fetchAll.
     */
    private static final Unit replaceWithFetched(RepositoryBaseList list, ModelList fetched) {
        Intrinsics.checkNotNull(fetched);
        RepositoryBaseList.replaceItems$default(list, fetched, false, 2, null);
        return Unit.INSTANCE;
    }

    private static final Unit replaceWithRefreshed(RepositoryBaseList list, ModelList refreshedItems) {
        Intrinsics.checkNotNullParameter(refreshedItems, "refreshedItems");
        RepositoryBaseList.replaceItems$default(list, refreshedItems, false, 2, null);
        return Unit.INSTANCE;
    }

    private final void refreshFromHolder(ItemsProvider holder) {
        // With no refresher, the single is null and subscribeSingle subscribes nothing.
        this.subscribeSingle(holder != null ? holder.get() : null, refreshedItems -> replaceWithRefreshed(this, (ModelList) refreshedItems));
    }

    public static Single getItemsSingle$default(RepositoryBaseList repository, boolean fromManual, int defaultsMask, Object superMarker) {
        // A non-null marker throws. Bit 1 stands for fromManual and makes it false, as do the
        // matching bits in the other default helpers.
        if (superMarker != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get");
        return repository.getItemsSingle((defaultsMask & 1) != 0 ? false : fromManual);
    }

    public final Single getItemsSingle(boolean fromManual) {
        ItemsProvider holder = this.getDataSourceRefresher();
        // Load from the refresher when asked to or on the first load, copying its result into the cache.
        boolean shouldRefresh = fromManual || this.getRefreshFirstTime();
        // Example: with fromManual false and the flag false, only the cache is read. With
        // fromManual true and a refresher present, the refresher is read.
        if (holder != null && shouldRefresh) {
            Function1 onFetched = it -> replaceWithFetched(this, (ModelList) it);
            // doOnSuccess replaces the cache before downstream subscribers receive the items, so
            // the caller, the cache and (through the reload) the results subject all see the
            // fetched list.
            Single withReplace = holder.get().doOnSuccess(o -> onFetchSuccess(onFetched, o));
            Intrinsics.checkNotNullExpressionValue(withReplace, "doOnSuccess(...)");
            return withReplace;
        }
        // Reached when there is no refresher or when neither condition holds.
        return this.getDataSourceCache().get();
    }

    public final boolean hasRefresher() {
        return this.getDataSourceRefresher() != null;
    }

    private static final Completable removeItemFrom(Object item, ModelListOperations operations, Collection it) {
        Intrinsics.checkNotNullParameter(operations, "operations");
        Intrinsics.checkNotNullParameter(it, "it");
        // The collection argument is not used; the single item is passed to remove directly.
        return operations.remove(item);
    }

    public static void deleteItem$default(RepositoryBaseList repository, Object item, boolean fromManual, int defaultsMask, Object superMarker) {
        if (superMarker != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: delete");
        // Bit 2 stands for the second parameter, fromManual, so the mask makes it false.
        repository.deleteItem(item, (defaultsMask & 2) != 0 ? false : fromManual);
    }

    public final void deleteItem(TItem item, boolean fromManual) {
        // The item is wrapped in a one-element list so that it fits the collection-based
        // applyChange path.
        this.applyChange(CollectionsKt.listOf(item), fromManual, (operations, items) -> removeItemFrom(item, (ModelListOperations) operations, (Collection) items));
    }

    public final CompositeDisposable fetchAll() {
        // Each call adds a new subscription. Success emits the cache's items as Success on
        // results, and failure emits Error.
        return this.subscribeSingle(this.getDataSourceCache().get(), it -> emitLoadedItems(this, (ModelList) it));
    }

    public static void insertItems$default(RepositoryBaseList repository, Collection items, boolean fromManual, int defaultsMask, Object superMarker) {
        if (superMarker != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: insert");
        repository.insertItems(items, (defaultsMask & 2) != 0 ? false : fromManual);
    }

    private static final Completable addAllTo(ModelListOperations operations, Collection it) {
        Intrinsics.checkNotNullParameter(operations, "operations");
        Intrinsics.checkNotNullParameter(it, "it");
        return operations.addAll(it);
    }

    public final void insertItems(Collection items, boolean fromManual) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Example: insertItems(list, true) adds the items to the refresher, then to the cache,
        // then reloads the cache and emits it.
        this.applyChange(items, fromManual, (operations, changed) -> addAllTo((ModelListOperations) operations, (Collection) changed));
    }

    public static void refreshItems$default(RepositoryBaseList repository, boolean fromManual, int defaultsMask, Object superMarker) {
        if (superMarker != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshItems");
        repository.refreshItems((defaultsMask & 1) != 0 ? false : fromManual);
    }

    public final void refreshItems(boolean fromManual) {
        // When fromManual is true but there is no refresher, the holder is null and nothing is
        // subscribed. Otherwise the refresher's items replace the cache.
        if (this.hasRefresher() || fromManual) this.refreshFromHolder(this.getDataSourceRefresher());
    }

    private static final Completable replaceAllIn(ModelListOperations operations, Collection it) {
        Intrinsics.checkNotNullParameter(operations, "operations");
        Intrinsics.checkNotNullParameter(it, "it");
        return operations.replaceAll(it);
    }

    public static void replaceItems$default(RepositoryBaseList repository, Collection items, boolean fromManual, int defaultsMask, Object superMarker) {
        if (superMarker != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: replace");
        repository.replaceItems(items, (defaultsMask & 2) != 0 ? false : fromManual);
    }

    public final void replaceItems(Collection items, boolean fromManual) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Routes the collection through replaceAll on each source in turn, following the same
        // refresher-then-cache order as the other changes.
        this.applyChange(items, fromManual, (operations, changed) -> replaceAllIn((ModelListOperations) operations, (Collection) changed));
    }

    private static final Completable updateItemsIn(ModelListOperations operations, Collection it) {
        Intrinsics.checkNotNullParameter(operations, "operations");
        Intrinsics.checkNotNullParameter(it, "it");
        return operations.removeAll(it);
    }

    public static void updateItem$default(RepositoryBaseList repository, Object item, boolean fromManual, int defaultsMask, Object superMarker) {
        if (superMarker != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: update");
        repository.updateItem(item, (defaultsMask & 2) != 0 ? false : fromManual);
    }

    public final void updateItem(TItem item, boolean fromManual) {
        this.applyChange(CollectionsKt.listOf(item), fromManual, (operations, items) -> updateItemsIn((ModelListOperations) operations, (Collection) items));
    }

    private static final Completable applyBlockTo(Function2 block, Collection items, ModelListOperations it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // A separate step so that the same two-argument block can be applied to the refresher here
        // and to the cache in applyToCache.
        return (Completable) block.invoke(it, items);
    }

    private static final Unit applyToCache(RepositoryBaseList list, Function2 block, Collection items) {
        // Runs only after the refresher step completes. The reload follows only if the cache step
        // completes, so a failure stops the chain and is reported as Error.
        list.subscribeCompletable((Completable) block.invoke(list.getDataSourceCache(), items), () -> refetchAll(list));
        return Unit.INSTANCE;
    }

    private static final Unit refetchAll(RepositoryBaseList list) {
        list.fetchAll();
        return Unit.INSTANCE;
    }

    // Applies the change to the refresher first (when asked to), then to the cache, then reloads the cache.
    protected final void applyChange(Collection items, boolean fromManual, Function2 block) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(block, "block");

        // Catches exceptions thrown while the chain is built or subscribed, such as a block that
        // throws synchronously, and reports them as Error instead of passing them to the caller;
        // asynchronous failures arrive through the subscription callbacks instead.
        try {
            RepositoryBaseList list = this;
            this.subscribeCompletable(this.buildSource(fromManual, operations -> applyBlockTo(block, items, (ModelListOperations) operations)), () -> applyToCache(list, block, items));
        } catch (Throwable e) {
            this.emitError(this.results, e);
        }

    }

    // Runs the block on the refresher only when asked to and a refresher exists; otherwise completes at once.
    protected final Completable buildSource(boolean fromManual, Function1 block) {
        Intrinsics.checkNotNullParameter(block, "block");
        Completable source;
        // When fromManual is false the refresher is skipped even if one exists, so the change
        // reaches only the cache.
        if (!fromManual) {
            source = Completable.complete();
        } else {
            ModelListOperations refresher = this.getDataSourceRefresher();
            if (refresher != null) {
                source = (Completable) block.invoke(refresher);
                // A block that returns null is treated as an operation with nothing to do, so the
                // cache step still runs.
                if (source == null) {
                    source = Completable.complete();
                    Intrinsics.checkNotNullExpressionValue(source, "complete(...)");
                }
            } else {
                source = Completable.complete();
                Intrinsics.checkNotNullExpressionValue(source, "complete(...)");
            }
        }

        Intrinsics.checkNotNull(source);
        return source;
    }

    /**
     * Shared by every completable step: completion runs the observer, and an error emits Error on
     * results. A null completable subscribes nothing, and its null subscription is handed to the
     * helper along with the disposable set.
     */
    protected final CompositeDisposable subscribeCompletable(Completable completable, Function0 observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        CompositeDisposable disposables = this.getDisposables();
        Disposable subscription;
        if (completable != null) {
            Action onComplete = () -> onCompletableComplete(observer);
            Function1 onError = error -> emitCompletableError(this, (Throwable) error);
            subscription = completable.subscribe(onComplete, o -> onCompletableError(onError, o));
        } else {
            subscription = null;
        }
        return CommonUtilsKt.withSubscriberIfNotNull(disposables, subscription);
    }

    /**
     * Works like subscribeCompletable for a Single: success passes the value to the observer, and
     * an error emits Error on results. A null single subscribes nothing.
     */
    protected final CompositeDisposable subscribeSingle(Single single, Function1 observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        CompositeDisposable disposables = this.getDisposables();
        Disposable subscription;
        if (single != null) {
            Consumer onSuccess = o -> onSingleSuccess(observer, o);
            Function1 onError = error -> emitSingleError(this, (Throwable) error);
            subscription = single.subscribe(onSuccess, o -> onSingleError(onError, o));
        } else {
            subscription = null;
        }
        return CommonUtilsKt.withSubscriberIfNotNull(disposables, subscription);
    }
}
