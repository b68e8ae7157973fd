/*
 * Maps layout ids to data-binding classes for this module and lists two dependency mappers through
 * collectDependencies: the base adapters mapper and the common module's mapper. The local lookup
 * table is created empty, so both getDataBinder overloads find no layout of their own and return
 * null.
 */
package com.fenvolia.autoappshub;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper{
    /**
     * Created with no entries, so get() returns the SparseIntArray default of 0 for every layout
     * id.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.fenvolia.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only a positive entry would mark a layout as local, and with the empty table this branch
        // is never entered.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // Guards the view[0] access below, so a null or empty array yields no binding instead of
        // an exception.
        if(view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    // Layouts are bound by their id here; binding a view by its tag alone isn't used
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    // No layout binds variables, so there are no BR ids
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
