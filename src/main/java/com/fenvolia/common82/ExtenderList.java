/*
 * An ArrayList of ExtenderProvider whose Object-typed search and removal methods are final and
 * route through typed helpers that call the ArrayList versions. An argument of any other type is
 * never compared: contains and remove give false, and the index lookups give -1.
 */
package com.fenvolia.common82;

import java.util.ArrayList;

public final class ExtenderList extends ArrayList<ExtenderProvider> {
    public boolean containsExtender(ExtenderProvider extenderProvider) {
        return super.contains(extenderProvider);
    }

    @Override
    public final boolean contains(Object obj) {
        // A null argument also fails instanceof, so contains(null) is false even if null elements
        // were added.
        return obj instanceof ExtenderProvider ? containsExtender((ExtenderProvider) obj) : false;
    }

    public int getSuperSize() {
        return super.size();
    }

    public int indexOfExtender(ExtenderProvider extenderProvider) {
        return super.indexOf(extenderProvider);
    }

    public int lastIndexOfExtender(ExtenderProvider extenderProvider) {
        return super.lastIndexOf(extenderProvider);
    }

    @Override
    public final int indexOf(Object obj) {
        return obj instanceof ExtenderProvider ? indexOfExtender((ExtenderProvider) obj) : -1;
    }

    public boolean removeExtender(ExtenderProvider extenderProvider) {
        return super.remove(extenderProvider);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return obj instanceof ExtenderProvider ? lastIndexOfExtender((ExtenderProvider) obj) : -1;
    }

    @Override
    public final boolean remove(Object obj) {
        return obj instanceof ExtenderProvider ? removeExtender((ExtenderProvider) obj) : false;
    }

    @Override
    public final int size() {
        return getSuperSize();
    }
}
