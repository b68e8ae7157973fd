/*
 * List of MenuAction built on ModelList. Each Object-typed lookup or removal checks the argument's
 * type first: null or any other type yields false or -1 without reaching the list. A MenuAction
 * argument is forwarded to the typed method, which calls the ModelList version.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class MenuActionList extends ModelList<MenuAction> {
    public MenuActionList() {
        super(null, null, 3, null);
    }

    public MenuActionList(Collection c) {
        super(null, c, 1, null);
        Intrinsics.checkNotNullParameter(c, "c");
    }

    public boolean containsAction(MenuAction element) {
        return super.contains(element);
    }

    @Override
    public final boolean contains(Object element) {
        // A null element fails instanceof, so contains(null) is false.
        if (!(element instanceof MenuAction)) {
            return false;
        } else {
            MenuAction action = (MenuAction) element;
            return this.containsAction(action);
        }
    }

    public int indexOfAction(MenuAction element) {
        return super.indexOf(element);
    }

    public int lastIndexOfAction(MenuAction element) {
        return super.lastIndexOf(element);
    }

    public boolean removeAction(MenuAction element) {
        return super.remove(element);
    }

    @Override
    public final int indexOf(Object element) {
        // -1 follows the List convention for an element that is not found.
        if (!(element instanceof MenuAction)) {
            return -1;
        } else {
            MenuAction action = (MenuAction) element;
            return this.indexOfAction(action);
        }
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof MenuAction)) {
            return -1;
        } else {
            MenuAction action = (MenuAction) element;
            return this.lastIndexOfAction(action);
        }
    }

    /**
     * Removes only MenuAction instances; any other argument leaves the list unchanged.
     */
    @Override
    public final boolean remove(Object element) {
        if (!(element instanceof MenuAction)) {
            return false;
        } else {
            MenuAction action = (MenuAction) element;
            return this.removeAction(action);
        }
    }
}
