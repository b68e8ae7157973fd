package com.fenvolia.common.viewmodel;

import J3.l_2;

import K3.k_2;

import g3.j_2;

import z3.e_2;

import java.util.Collection;
import java.util.Iterator;

/**
 * Every operation changes the list on the calling thread before its result is returned.
 */
public final class ModelListStore implements ModelListOperations {
    private final e_2 items$delegate;

    public final ModelList getItems() {
        return (ModelList) this.items$delegate.getValue();
    }

    /**
     * Items already present are skipped, so add never creates duplicates.
     */
    public g3.a_2 add(Object item) {
        return this.runOnList(given -> {
            ModelList list = (ModelList) given;
            k_2.f(list, "it");
            if (!list.contains(item)) {
                list.add(item);
            }
            return z3.q_2.a;
        });
    }

    /**
     * Goes through add, so duplicates inside the input or already in the list are dropped.
     */
    @Override
    public g3.a_2 addAll(Collection items) {
        k_2.f(items, "items");
        return this.runOnList(given -> {
            ModelList list = (ModelList) given;
            k_2.f(list, "it");
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                this.add(iterator.next());
            }
            return z3.q_2.a;
        });
    }

    // Leaves the list unchanged and completes right away.
    @Override
    public g3.a_2 removeAll(Collection items) {
        k_2.f(items, "items");
        g3.a_2 completable = g3.a_2.a();
        k_2.e(completable, "complete(...)");
        return completable;
    }

    @Override
    public g3.a_2 remove(Object item) {
        return this.runOnList(given -> {
            ModelList list = (ModelList) given;
            k_2.f(list, "it");
            list.remove(item);
            return z3.q_2.a;
        });
    }

    @Override
    public g3.a_2 replaceAll(Collection items) {
        k_2.f(items, "items");
        // Unlike addAll, no duplicate check: duplicates in the input are kept.
        return this.runOnList(given -> {
            ModelList list = (ModelList) given;
            k_2.f(list, "it");
            list.clear();
            list.addAll(items);
            return z3.q_2.a;
        });
    }

    @Override
    public j_2 get() {
        return v3.a_2.a(this.getItems());
    }

    /**
     * Works on the given list itself, not a copy.
     */
    public ModelListStore(ModelList newItems) {
        k_2.f(newItems, "newItems");
        this.items$delegate = z3.f_2.a(() -> newItems);
    }

    /**
     * The action has already run by the time the result is returned, even if it is never
     * subscribed.
     */
    private final g3.a_2 runOnList(l_2 action) {
        action.c(this.getItems());
        g3.a_2 completable = g3.a_2.a();
        k_2.e(completable, "complete(...)");
        return completable;
    }
}
