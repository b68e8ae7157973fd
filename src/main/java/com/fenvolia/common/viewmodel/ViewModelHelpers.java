/*
 * Static helpers for MenuViewModel. getMenu fills a new list through fillMenuItems. signalRefresh
 * emits Boolean.TRUE on the subject, which keeps it as the latest value for new subscribers.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import io.reactivex.subjects.BehaviorSubject;

public abstract class ViewModelHelpers {
    public static ArrayList getMenu(MenuViewModel viewModel) {
        ArrayList items = new ArrayList<>();
        viewModel.fillMenuItems(items);
        return items;
    }

    public static void signalRefresh(MenuViewModel viewModel, BehaviorSubject subject) {
        Intrinsics.checkNotNullParameter(subject, "<this>");
        subject.onNext(Boolean.TRUE);
    }
}
