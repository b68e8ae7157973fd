/*
 * Narrows the cache-backed list view model further to repositories whose cache source is a
 * ModelListStore; it adds a constructor and no behaviour.
 */
package com.fenvolia.common.viewmodel;

import android.app.Application;

public abstract class BaseViewModelImplAdapterMemory<TRepository extends RepositoryBaseList<? extends ModelListStore, ? extends ModelListOperations, TItem, TItems>, TItems extends ModelList<TItem>, TItem, TViewState extends ListViewState> extends BaseViewModelImplAdapterCache<ModelListOperations, TRepository, TItems, TItem, TViewState> implements ItemsViewModel {
    public BaseViewModelImplAdapterMemory(Application app) {
        super(app);
    }
}
