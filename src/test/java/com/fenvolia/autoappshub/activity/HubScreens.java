/*
 * Helpers shared by the hub's screen tests. start builds and sets up ActivityMain and returns only
 * once the apps grid has an adapter and at least one laid-out child. items turns an adapter's
 * entries into strings. dump writes a depth-first, indented text outline of a view tree, one line
 * per view.
 */
package com.fenvolia.autoappshub.activity;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvolia.autoappshub.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import dialogs.ShownDialogs;

/**
 * The hub as the launcher starts it, for the tests of its screens: ActivityMain with its apps grid
 * loaded, and plain text views of what it shows.
 */
public final class HubScreens {
    private HubScreens() {
    }

    public static ActivityController<ActivityMain> start() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        GridView grid = controller.get().findViewById(R.id.gridView);
        // The child count is checked as well as the adapter, so callers can read rows with
        // getChildAt right away.
        ShownDialogs.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return controller;
    }

    public static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            items.add(String.valueOf(adapter.getItem(i)));
        return items;
    }

    // One line a view: its class, id, "(hidden)" unless visible, and its text
    public static void dump(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // The resource entry name is preferred. An id that has no entry in the resources
                // falls back to its number.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        // Both INVISIBLE and GONE print as (hidden).
        if (view.getVisibility() != View.VISIBLE)
            out.append(" (hidden)");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(" \"").append(((TextView) view).getText()).append('"');
        out.append('\n');
        // Each level down adds two spaces: the decor view prints at no indent, its child at two
        // spaces and a grandchild at four.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
    }
}
