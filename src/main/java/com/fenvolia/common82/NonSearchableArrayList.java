/*
 * An ArrayList whose Object-based lookups never find anything: contains and remove(Object) always
 * give false, and indexOf and lastIndexOf give -1. add, get and remove(int) keep their ArrayList
 * behaviour.
 */
package com.fenvolia.common82;

import java.util.ArrayList;

public final class NonSearchableArrayList<E> extends ArrayList<E> {
    public int getBaseSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return getBaseSize();
    }

    @Override
    public final boolean contains(Object obj) {
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        return false;
    }
}
