/*
 * Groups the adapter's callback types: a result callback over Object, and a listener for item
 * clicks.
 */
package com.fenvolia.common.adapter;

public final class Callbacks {
    private Callbacks() {
    }

    public interface ResultCallback extends callbacks.ResultCallback<Object> {
    }

    public interface ItemClickListener {
        void onItemClicked(ControlItemList list, ControlItem item);
    }
}
