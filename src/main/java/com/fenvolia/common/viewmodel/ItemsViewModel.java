package com.fenvolia.common.viewmodel;

import java.util.Collection;

/**
 * Adds items, selection, editing and request streams to the menu contract.
 */
public interface ItemsViewModel extends MenuViewModel {
    g3.f_2 getCancelRequests();

    g3.f_2 getDeleteRequests();

    g3.f_2 getSaveRequests();

    g3.f_2 getSelectionChanges();

    boolean getSelectionMode();

    void setAlpha(float alpha);

    void setChangeListener(SavedPosition listener);

    void setItems(Collection items);

    boolean getEditing();

    boolean getItemsEmpty();

    void refresh();

    boolean getRefreshing();

    MenuActionList getActions();

    void setActions(MenuActionList actions);

    String getTitle(Object item);
}
