package com.fenvolia.common.viewmodel;

import java.util.Collection;

/**
 * Changes return a g3.a_2; ModelListStore applies them before returning.
 */
public interface ModelListOperations extends ItemsProvider {
    g3.a_2 addAll(Collection items);

    g3.a_2 removeAll(Collection items);

    g3.a_2 remove(Object item);

    g3.a_2 replaceAll(Collection items);
}
