/*
 * Repository whose cache is an in-memory ModelListStore, created lazily on first use around the
 * list from createModelList, with a refresher supplied by the subclass through
 * getDataSourceRefresher.
 */
package com.fenvolia.common.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RepositoryBaseListMemoryWithRefresher<TDataSourceRefresher extends ModelListOperations, TItem, TItems extends ModelList<TItem>> extends RepositoryBaseList<ModelListStore, TDataSourceRefresher, TItem, TItems> {
    private final Lazy memoryCache = LazyKt.lazy(() -> {
        return new ModelListStore(createModelList());
    });

    @Override
    public ModelListStore getDataSourceCache() {
        return (ModelListStore) this.memoryCache.getValue();
    }

    public RepositoryBaseListMemoryWithRefresher() {
    }
}
