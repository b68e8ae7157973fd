/*
 * Checks that ControlArrayAdapter.setObjects swaps in a new ControlItemList: the count and items
 * follow the new list, and each new item points back at the adapter. Row and Rows are the smallest
 * concrete ControlItem and ControlItemList and have no click or update behaviour, so only the
 * adapter's bookkeeping is tested.
 */
package com.fenvolia.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControlArrayAdapterTest {
    static class Row extends ControlItem {
        Row(Object item) {
            super(item);
        }

        @Override
        public void handleClick(View view) {
        }

        @Override
        public void updateItem(Context context, View view) {
        }
    }

    static class Rows extends ControlItemList {
        Rows(String... items) {
            // The varargs are copied into a mutable ArrayList before initFromItems runs; the test
            // later casts next.get(0) to ControlItem, so by then the entries are controls.
            super(new ArrayList<>(Arrays.asList(items)), null);
            initFromItems();
        }

        @Override
        public ControlItem getNewControlSpecific(Object item) {
            return new Row(item);
        }

        @Override
        public int getItemResource() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void setObjectsShowsTheNewItemsAndBindsThemToTheAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty braces make an anonymous subclass so the adapter class can be instantiated; it
        // starts over a single row.
        ControlArrayAdapter adapter = new ControlArrayAdapter(activity, new ListView(activity), new Rows("a")) { };
        Rows next = new Rows("b", "c");
        adapter.setObjects(next);
        // After the swap the adapter reports the two new entries, and it returns the same
        // instances.
        assertEquals(2, adapter.getCount());
        assertSame(next.get(1), adapter.getItem(1));
        // setObjects also has to attach the adapter to each new item.
        assertSame(adapter, ((ControlItem) next.get(0)).getAdapter());
    }
}
