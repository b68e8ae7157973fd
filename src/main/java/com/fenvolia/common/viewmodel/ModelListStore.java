/*
 * Keeps one ModelList and applies each change synchronously inside runOnList, then returns an
 * already-completed Completable. The list therefore changes when the method is called, whether or
 * not the Completable is subscribed. get wraps that same list object in Single.just, so holders of
 * it see later changes.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;
import io.reactivex.Single;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.util.Collection;
import java.util.Iterator;

public final class ModelListStore implements ModelListOperations {
    /**
     * Lazy that returns the list given to the constructor.
     */
    private final Lazy items;

    public final ModelList getItems() {
        return (ModelList) this.items.getValue();
    }

    public Completable add(Object item) {
        return this.runOnList(given -> {
            ModelList list = (ModelList) given;
            Intrinsics.checkNotNullParameter(list, "it");
            // Skips an item the list already contains, so add never adds a duplicate.
            if (!list.contains(item)) {
                list.add(item);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public Completable addAll(Collection items) {
        Intrinsics.checkNotNullParameter(items, "items");
        return this.runOnList(given -> {
            ModelList list = (ModelList) given;
            Intrinsics.checkNotNullParameter(list, "it");
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                // Goes through add item by item, so duplicates are dropped, including ones inside
                // the input. Example: adding [a, a, b] to [b] gives [b, a].
                this.add(iterator.next());
            }
            return Unit.INSTANCE;
        });
    }

    // Leaves the list unchanged and completes right away.
    @Override
    public Completable removeAll(Collection items) {
        Intrinsics.checkNotNullParameter(items, "items");
        return Completable.complete();
    }

    @Override
    public Completable remove(Object item) {
        return this.runOnList(given -> {
            ModelList list = (ModelList) given;
            Intrinsics.checkNotNullParameter(list, "it");
            list.remove(item);
            return Unit.INSTANCE;
        });
    }

    @Override
    public Completable replaceAll(Collection items) {
        Intrinsics.checkNotNullParameter(items, "items");
        return this.runOnList(given -> {
            ModelList list = (ModelList) given;
            Intrinsics.checkNotNullParameter(list, "it");
            list.clear();
            // Calls the list's addAll directly instead of the store's add, so no contains check is
            // made per item.
            list.addAll(items);
            return Unit.INSTANCE;
        });
    }

    @Override
    public Single get() {
        return Single.just(this.getItems());
    }

    public ModelListStore(ModelList newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        this.items = LazyKt.lazy(() -> newItems);
    }

    /**
     * The action runs before this returns, so any exception reaches the caller directly instead of
     * an error Completable.
     */
    private final Completable runOnList(Function1 action) {
        action.invoke(this.getItems());
        return Completable.complete();
    }
}
