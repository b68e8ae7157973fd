/*
 * An ArrayList that also carries a persisted scroll position. The position is read through a
 * PrefDelegate keyed by the list's runtime class name joined with an id from the caller, and it
 * defaults to index 0 and top 0. size and remove(int) are final and route through the overridable
 * getSize and removeAt.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import androidx.annotation.Keep;

import com.fenvolia.common.PrefDelegate;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class ModelList<T> extends ArrayList<T> {
    private final PrefDelegate savedPositionDelegate;

    private final String getUniqueSuffix(String base) {
        // Uses the runtime subclass name, so two subclasses given the same id still keep separate
        // positions.
        return this.getClass().getName() + base;
    }

    public final SavedPosition getSavedPosition() {
        return (SavedPosition) this.savedPositionDelegate.getValue(this, delegatedProperties[0]);
    }

    /**
     * Describes the savedPosition property so that the delegate can be asked for its value.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(ModelList.class, "savedPosition", "getSavedPosition()Lcom/fenvolia/common/viewmodel/SavedPosition;", 0))};

    public int getSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final T remove(int index) {
        return (T) removeAt(index);
    }

    public Object removeAt(int index) {
        return super.remove(index);
    }

    public ModelList(String uniqueId, Collection<? extends T> existing) {
        super(existing);
        Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
        Intrinsics.checkNotNullParameter(existing, "existing");
        Class<SavedPosition> clazz = SavedPosition.class;
        // Mask 3 sets both SavedPosition fields to 0 for the default value.
        this.savedPositionDelegate = new PrefDelegate(clazz, new SavedPosition(0, 0, 3, null), true, this.getUniqueSuffix(uniqueId), "savedPosition");
    }

    public ModelList(String uniqueId, Collection existing, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 replaces the id and bit 2 replaces the initial contents with a new empty list; the
        // no-argument constructor sets both bits.
        this((defaultsMask & 1) != 0 ? "" : uniqueId, (defaultsMask & 2) != 0 ? new ArrayList() : existing);
    }

    public ModelList() {
        this(null, null, 3, null);
    }
}
