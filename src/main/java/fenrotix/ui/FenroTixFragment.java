/*
 * Concrete grid fragment that uses AppControlsList and AppsGridAdapter and adds multi-select with
 * a contextual action bar. A long-press starts the action mode with the menu_grid menu. Enable,
 * disable or unlock then applies to each checked cell, and enable or disable shows a spinner for a
 * delay before redrawing the grid.
 */
package fenrotix.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.fenvolia.fenrotix.FenroTix;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.common.Util;

import analytics.Analytics;
import dialogs.MessageDialogs;
import dialogs.ProgressSpinner;

public class FenroTixFragment extends FenroTixBaseFragment {


    @Override
    public AppsGridAdapter createAdapter(FragmentActivity activity, GridView gridView, AppControlsBase controls) {
        // The cast routes the base-class hook to the typed overload; createControls below always
        // returns an AppControlsList, so the cast holds for this fragment.
        return createAdapter(activity, gridView, (AppControlsList) controls);
    }

    public AppsGridAdapter createAdapter(FragmentActivity activity, GridView gridView, AppControlsList controls) {
        return new AppsGridAdapter(activity, gridView, controls);
    }

    @Override
    public AppControlsList createControls(FenroTix fenroTixList, HubArgs argsBase) {
        return new AppControlsList(fenroTixList, argsBase);
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base method finds gridView and starts loading, so gridView is set from here on.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Modal multiple choice makes a long-press start the action mode handled by the listener
        // below.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        final ActivityMain activity = getFragmentActivity();
        gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {


            @Override
            public void onItemCheckedStateChanged(ActionMode mode,
                                                  int position, long id, boolean checked) {
                // Here you can do something when items are selected/de-selected,
                // such as update the title in the CAB
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                boolean didSomething = false;
                // Respond to clicks on the actions in the CAB
                SparseBooleanArray checkedItems = gridView.getCheckedItemPositions();
                if (checkedItems != null) {
                    // Walks every adapter position and acts only on those the grid reports as
                    // checked.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (checkedItems.get(i)) {
                            final AppItemControl control = (AppItemControl) adapter.getItem(i);
                            // A missing control at a checked position ends handling with false,
                            // skipping any later cells and the delayed refresh.
                            if (control == null)
                                return false;
                            if (item.getItemId() == R.id.action_disable) {
                                control.getItem().enableDisableApp(activity, false);
                                Analytics.logEvent(activity, "EnableDisable", "disable", control.getItem().getPackage());
                                didSomething = true;
                            }
                            if (item.getItemId() == R.id.action_enable) {
                                control.getItem().enableDisableApp(activity, true);
                                Analytics.logEvent(activity, "EnableDisable", "enable", control.getItem().getPackage());
                                didSomething = true;
                            }
                            if (item.getItemId() == R.id.action_unlock && adapter.getCount() > 0) {
                                // Ownership is checked per cell through a callback, and the
                                // purchase starts only when the package is not owned. This path
                                // does not set didSomething, so no delayed refresh follows it.
                                getFragmentActivity().getIapHandler().isOwned(unlocked -> {
                                    if (unlocked) {
                                        MessageDialogs.showMessage(activity, "Already unlocked", "You have already unlocked this app");
                                    } else {
                                        control.unlockApp();
                                    }


                                }, control.getAutoApp().getPackage());
                            }
                        }
                    }

                }
                // Example: disabling three checked apps shows one spinner. After the delay of 5
                // passed to runDelayed, it closes and the grid redraws with the new disabled
                // badges.
                if (didSomething) {
                    final ProgressSpinner progress = ProgressSpinner.create(activity, "Please Wait", "Making changes to Apps in Launcher");
                    Util.runDelayed(5, new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            refreshAdapter();
                        }
                    }, true);
                }
                // Returns true for any action, whether or not a cell changed.
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate the menu for the CAB
                MenuInflater inflater = mode.getMenuInflater();
                // Returning true lets the action mode start.
                inflater.inflate(R.menu.menu_grid, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Here you can make any necessary updates to the activity when
                // the CAB is removed. By default, selected items are deselected/unchecked.
            }

            // Returns false because the menu is not changed after it is inflated.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Here you can perform updates to the CAB due to
                // an invalidate() request
                return false;
            }
        });
        return view;
    }

}
