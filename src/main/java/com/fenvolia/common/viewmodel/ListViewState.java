/*
 * View state for a list screen that holds its saved scroll position, list mode and zoom scale in
 * preference delegates, on top of the error-holding base. Each getter and setter hands its own
 * KProperty from delegatedProperties to the matching delegate, which reads or writes the value.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import com.fenvolia.common.FloatPrefDelegate;
import com.fenvolia.common.PrefDelegate;

public abstract class ListViewState extends ViewModelErrorBase {
    /**
     * Starts as SavedPosition(0, 0, 3, null) and receives the runtime subclass name and the
     * property name, so subclasses can be told apart.
     */
    private final PrefDelegate savedPositionDelegate = new PrefDelegate(SavedPosition.class, new SavedPosition(0, 0, 3, null), true, getClass().getName(), "savedPosition");
    /**
     * A new state starts in Grid mode.
     */
    private final PrefDelegate listModeDelegate = new PrefDelegate(ListMode.class, ListMode.Grid, true, getClass().getName(), "listMode");
    /**
     * Starts at 1.0, meaning no zoom; applyScaleFactor keeps the value between 0.1 and 5.0.
     */
    private final FloatPrefDelegate currentScaleDelegate = new FloatPrefDelegate(1.0f, "modelPinchToZoomScale", "currentScale");

    /**
     * Order matters: index 0 is savedPosition, 1 listMode and 2 currentScale, as used by the
     * accessors, and each descriptor must match its getter's name and return type.
     */
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ListViewState.class, "savedPosition", "getSavedPosition()Lcom/fenvolia/common/viewmodel/SavedPosition;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ListViewState.class, "listMode", "getListMode()Lcom/fenvolia/common/viewmodel/ListMode;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ListViewState.class, "currentScale", "getCurrentScale()F", 0))};

    public final SavedPosition getSavedPosition() {
        return (SavedPosition) this.savedPositionDelegate.getValue(this, delegatedProperties[0]);
    }

    public final void setSavedPosition(SavedPosition savedPosition) {
        this.savedPositionDelegate.setValue(this, delegatedProperties[0], savedPosition);
    }

    public final ListMode getListMode() {
        return (ListMode) this.listModeDelegate.getValue(this, delegatedProperties[1]);
    }

    public final void setListMode(ListMode listMode) {
        this.listModeDelegate.setValue(this, delegatedProperties[1], listMode);
    }

    public final float getCurrentScale() {
        return this.currentScaleDelegate.getValue(this, delegatedProperties[2]);
    }

    public final void setCurrentScale(float f) {
        this.currentScaleDelegate.setValue(this, delegatedProperties[2], f);
    }

}
