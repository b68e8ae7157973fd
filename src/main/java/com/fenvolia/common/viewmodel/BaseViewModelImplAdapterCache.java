/*
 * Narrows the list adapter view model so both its cache and refresher sources are typed only as
 * ModelListOperations, leaving repository, item list, item and view-state types open.
 */
package com.fenvolia.common.viewmodel;

import android.app.Application;

public abstract class BaseViewModelImplAdapterCache<TDataSourceCache extends ModelListOperations, TRepository extends RepositoryBaseList<? extends TDataSourceCache, ? extends ModelListOperations, TItem, TItems>, TItems extends ModelList<TItem>, TItem, TViewState extends ListViewState> extends ModelBaseAdapterImpl<ModelListOperations, ModelListOperations, TRepository, TItems, TItem, TViewState> implements ItemsViewModel {
    public BaseViewModelImplAdapterCache(Application app) {
        super(app);
    }
}
