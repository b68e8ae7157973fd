package com.fenvolia.common.viewmodel;

import io.reactivex.Completable;
import java.util.Collection;

/**
 * Changes return a Completable; ModelListStore applies them before returning.
 */
public interface ModelListOperations extends ItemsProvider {
    Completable addAll(Collection items);

    Completable removeAll(Collection items);

    Completable remove(Object item);

    Completable replaceAll(Collection items);
}
