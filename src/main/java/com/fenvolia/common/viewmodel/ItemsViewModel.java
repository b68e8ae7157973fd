/*
 * Contract for a list screen's view model. It extends MenuViewModel with streams for refresh,
 * list-mode, save and load-result events, flags for selection, editing and refreshing, and setters
 * for items, scale factor, saved position and menu actions. The two defaults return false, so
 * implementers must override them to turn on info-on-start or dividers.
 */
package com.fenvolia.common.viewmodel;

import java.util.Collection;

public interface ItemsViewModel extends MenuViewModel {
    io.reactivex.Observable getRefreshRequests();

    io.reactivex.Observable getListModeChanges();

    io.reactivex.Observable getSaveRequests();

    io.reactivex.Observable getLoadResults();

    boolean isSelectionMode();

    void applyScaleFactor(float scaleFactor);

    void setSavedPosition(SavedPosition savedPosition);

    void setItems(Collection items);

    boolean isEditing();

    boolean isItemsEmpty();

    void refresh();

    boolean isRefreshing();

    MenuActionList getActions();

    void setActions(MenuActionList actions);

    String getTitle(Object item);

    default boolean getShouldShowInfoOnStart() {
        return false;
    }

    default boolean getShouldShowDividers() {
        return false;
    }
}
