/*
 * Repository whose cache is an in-memory ModelListStore, built lazily on first use around a fresh
 * list from createModelList.
 */
package com.fenvolia.common.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RepositoryBaseListMemory<TItem, TItems extends ModelList<TItem>> extends RepositoryBaseListCache<ModelListStore, TItem, TItems> {
    private final Lazy memoryCache = LazyKt.lazy(() -> {
        return new ModelListStore(createModelList());
    });

    @Override
    public ModelListStore getDataSourceCache() {
        return (ModelListStore) this.memoryCache.getValue();
    }

    public RepositoryBaseListMemory() {
    }
}
