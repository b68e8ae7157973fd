package com.fenvolia.common.viewmodel;

/**
 * A repository with a cache only: there is no refresher to load from or write back to.
 */
public abstract class RepositoryBaseListCache<TCache extends ModelListOperations, TItem, TItems extends ModelList<TItem>> extends RepositoryBaseList<TCache, ModelListOperations, TItem, TItems> {
    @Override
    public ModelListOperations getDataSourceRefresher() {
        return null;
    }
}
