/*
 * Binds bottom-sheet menu rows. The base list adapter hands each row's binding and item to
 * bindData, which casts them to the option binding and a MenuAction and then fills in the icon and
 * title. The constructor supplies an EmptyViewModel and forwards the options and the selection
 * callback to the base class. The row layout is fixed to LayoutIds.bottomSheetOption.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.LayoutIds;

import databinding.ControlBottomSheetOptionWithBindingBinding;

public final class BottomSheetOptionAdapter extends BaseListAdapter {
    private final Function1 callbackOptionSelected;
    private final int layoutId;

    @Override
    protected int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void bindData(ViewDataBinding binding, Object o) {
        // The casts throw ClassCastException if the base adapter passes a different binding type
        // or a list element that is not a MenuAction.
        this.bindOption((ControlBottomSheetOptionWithBindingBinding)binding, (MenuAction)o);
    }

    protected void bindOption(ControlBottomSheetOptionWithBindingBinding binding, MenuAction item) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(item, "item");
        ImageView icon = binding.icon;
        Integer id = item.getId();
        if (id == null) {
            // A row without an icon id takes no space for the icon.
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            // This branch runs only with a non-null id, so unboxing it to an int resource id
            // cannot throw here.
            icon.setImageResource(id);
        }

        // The title is kept as a string resource id and is resolved through the host activity each
        // time a row is bound.
        binding.title.setText(this.getActivity().getString(item.getTitleRes()));
    }
    public BottomSheetOptionAdapter(Activity context, MenuActionList bottomSheetOptions,
            RecyclerView recyclerView, Function1 callbackOptionSelected) {
        super(context, new EmptyViewModel(), bottomSheetOptions, recyclerView, callbackOptionSelected);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bottomSheetOptions, "bottomSheetOptions");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(callbackOptionSelected, "callbackOptionSelected");
        this.callbackOptionSelected = callbackOptionSelected;
        this.layoutId = LayoutIds.bottomSheetOption;
    }

}
