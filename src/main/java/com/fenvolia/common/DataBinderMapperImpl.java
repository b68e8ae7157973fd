/*
 * Connects five layout resources to their generated binding classes for the data binding library.
 * A static SparseIntArray turns a layout resource id into a local index from 1 to 5. getDataBinder
 * uses that index to pick the layout's branch, checks that the view's tag names the same layout,
 * and only then builds the binding. An unknown layout id returns null. A missing or mismatched tag
 * throws. The array overload never builds a binding: it either returns null or throws.
 */
package com.fenvolia.common;

import databinding.ActivityAdapterBindingBindingImpl;
import databinding.ActivitySelectImagesBindingImpl;
import databinding.ControlBottomSheetOptionWithBindingBindingImpl;
import databinding.ControlSelectedImageBindingImpl;
import databinding.DialogAdConsentBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the local binding index used below
    private static final SparseIntArray layoutIdMap = new SparseIntArray(5);

    static {
        // Indices start at 1 because SparseIntArray.get returns 0 for a missing key. The `<= 0`
        // test in getDataBinder relies on this to tell an unknown layout from a known one.
        layoutIdMap.put(R.layout.activity_adapter_binding, 1);
        layoutIdMap.put(R.layout.activity_select_images, 2);
        layoutIdMap.put(R.layout.control_bottom_sheet_option_with_binding, 3);
        layoutIdMap.put(R.layout.control_selected_image, 4);
        layoutIdMap.put(R.layout.dialog_ad_consent, 5);
    }

    @Override
    public List collectDependencies() {
        // This mapper declares one dependency, the library's base-adapters mapper, so the list is
        // sized for one entry.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // For example, R.layout.control_selected_image gives 4 and selects the fourth branch. Any
        // id that was not put in the static block gives 0 and returns null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The tag must match the layout chosen by layoutId, such as
        // "layout/activity_select_images_0" for index 2. A view carrying another layout's tag
        // throws IllegalArgumentException instead of being bound with the wrong class.
        Object tag = view.getTag();
        if (tag != null) {
            if (localizedLayoutId == 1) {
                if ("layout/activity_adapter_binding_0".equals(tag)) {
                    return new ActivityAdapterBindingBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_adapter_binding is invalid. Received: " + tag);
            } else if (localizedLayoutId == 2) {
                if ("layout/activity_select_images_0".equals(tag)) {
                    return new ActivitySelectImagesBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_select_images is invalid. Received: " + tag);
            } else if (localizedLayoutId == 3) {
                if ("layout/control_bottom_sheet_option_with_binding_0".equals(tag)) {
                    return new ControlBottomSheetOptionWithBindingBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for control_bottom_sheet_option_with_binding is invalid. Received: " + tag);
            } else if (localizedLayoutId == 4) {
                if ("layout/control_selected_image_0".equals(tag)) {
                    return new ControlSelectedImageBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for control_selected_image is invalid. Received: " + tag);
            } else if (localizedLayoutId != 5) {
                return null;
            } else {
                if ("layout/dialog_ad_consent_0".equals(tag)) {
                    return new DialogAdConsentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_ad_consent is invalid. Received: " + tag);
            }
        } else {
            // An unknown layout never reaches this point, because it has already returned null
            // above. Only a known layout whose view has no tag throws here.
            throw new RuntimeException("view must have a tag");
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Returns null for a null or empty array, an unknown layout, or a first view that has a
        // tag. Only a known layout whose first view has no tag reaches the throw.
        if (views == null || views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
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
