package com.fenvolia.common.viewmodel;

import g3.j_2;

/**
 * ModelListStore provides this and hands back its whole list.
 */
public interface ItemsProvider {
    j_2 get();
}
