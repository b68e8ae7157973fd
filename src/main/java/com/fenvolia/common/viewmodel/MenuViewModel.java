/*
 * Contract for a view model that publishes its state on a BehaviorSubject, supplies an options
 * menu resource with item actions, and takes the launch intent.
 */
package com.fenvolia.common.viewmodel;

import android.content.Intent;

import java.util.ArrayList;

import io.reactivex.subjects.BehaviorSubject;

public interface MenuViewModel {
    Factory Companion = Factory.INSTANCE;

    BehaviorSubject getEventSubject();

    ArrayList getMenuItems();

    int getMenuResource();

    ViewModelErrorBase getState();

    void fillMenuItems(ArrayList items);

    void handleIntent(Intent intent);

    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {}

        /**
         * A new BehaviorSubject with no initial value; later subscribers receive the latest
         * emitted state.
         */
        public static BehaviorSubject createEventSubject() {
            return BehaviorSubject.create();
        }
    }
}
