package com.fenvolia.common.viewmodel;

import K3.k_2;

import java.util.ArrayList;

import x3.b_2;

public abstract class ViewModelHelpers {
    /**
     * Builds a new list on each call from fillMenuItems.
     */
    public static ArrayList getMenu(MenuViewModel viewModel) {
        ArrayList items = new ArrayList<>();
        viewModel.fillMenuItems(items);
        return items;
    }

    /**
     * Always emits TRUE, whatever the view model.
     */
    public static void signalRefresh(MenuViewModel viewModel, b_2 subject) {
        k_2.f(subject, "<this>");
        subject.onNext(Boolean.TRUE);
    }
}
