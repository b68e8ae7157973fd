package com.fenvolia.common.viewmodel;

import K3.k_2;

import android.content.Intent;

import java.util.ArrayList;

import x3.b_2;

/**
 * BaseViewModelActivity casts its view model to this and dispatches every event as a
 * ViewModelErrorBase.
 */
public interface MenuViewModel {
    Factory Companion = Factory.INSTANCE;

    b_2 getEventSubject();

    ArrayList getMenuItems();

    int getMenuResource();

    ViewModelErrorBase getState();

    void fillMenuItems(ArrayList items);

    void handleIntent(Intent intent);

    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {}

        /**
         * Each call makes a new subject; nothing is shared between callers.
         */
        public final b_2 createEventSubject() {
            b_2 subject = b_2.C();
            k_2.e(subject, "create(...)");
            return subject;
        }
    }
}
