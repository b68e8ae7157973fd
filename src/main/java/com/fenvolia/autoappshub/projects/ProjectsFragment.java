/*
 * Screen that lists downloadable Tasker projects, narrowed by the apps the user picks in a
 * settings side drawer. onCreateView inflates the layout and calls loadProjects, which subscribes
 * to a new ProjectsResource and passes each emitted list to a ProjectListRefresher. createAdapter
 * wraps a ProjectsAdapter in a ProjectListAdapter and copies the current filter field into its
 * args. Picking a filter in the settings fragment stores it in that field and reloads. The options
 * menu toggles the drawer and switches the filter between all, selected and installed apps.
 */
package com.fenvolia.autoappshub.projects;

import app.fenrotix.BillingManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityFragmentBase;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.common.Util;
import com.fenvolia.reactive.rx.util.DialogRx;

import appsfilter.AppsFilter;
import appsfilter.AppsFilterItem;
import appsfilter.SettingsFragmentProjects;
import callbacks.ItemClickListener;
import callbacks.ItemFunction;
import dialogs.InfoDialog;

public class ProjectsFragment extends ActivityFragmentBase {

    ProjectListAdapter adapter;
    AppsFilter filter;
    View rootView = null;

    /**
     * The filter field is read at call time, so an adapter built earlier keeps the filter object
     * it was given even after the field is reassigned.
     */
    void createAdapter(FragmentActivity activity, ListView list, ProjectList projects) {
        // The args get the activity from getFragmentActivity, while the outer ProjectListAdapter
        // uses the activity parameter.
        ProjectsAdapter adapterInner = new ProjectsAdapter(projects, new ProjectsAdapterArgs(getFragmentActivity(), getIapHandler(), filter));
        adapter = new ProjectListAdapter(activity, list, adapterInner);
        list.setAdapter(adapter);
    }

    @Override
    public Fragment getSettingsFragmentSpecific() {
        SettingsFragmentProjects settingsFragmentProjects = new SettingsFragmentProjects();
        settingsFragmentProjects.setFilterListener(new ItemClickListener<AppsFilter, AppsFilterItem>() {
            @Override
            public void onFilterSelected(AppsFilter filter, AppsFilterItem filterItem) {
                // The field is set before the reload, so an adapter built from that reload uses
                // the new filter.
                ProjectsFragment.this.filter = filter;
                loadProjects(getFragmentActivity());
            }
        });
        return settingsFragmentProjects;
    }

    public void loadProjects(FragmentActivity activity) {
        // Relies on rootView, which onCreateView assigns; the list view is looked up again on
        // every reload.
        final ListView projectsList = (ListView) rootView.findViewById(R.id.projects);
        // A new ProjectsResource is made on every call, so each reload subscribes afresh.
        ProjectsResource projects = new ProjectsResource(activity);
        projects
                .getObservable()
                .subscribe(
                        new ProjectListRefresher(this, activity, projectsList),
                        throwable -> {
                            DialogRx.handleError((Throwable) throwable);
                        }
                );
    }

    /**
     * Only stores the filter; unlike the settings listener, it does not reload the projects.
     */
    public void setFilter(AppsFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BillingManager iapHandler = getIapHandler();
        // Activity results are forwarded only when a billing manager exists; otherwise they are
        // ignored.
        if (iapHandler == null) return;
        iapHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the settings menu while the end drawer is open and the main menu otherwise;
        // invalidating the options menu makes this run again.
        if (!getFragmentActivity().isEndDrawerOpen())
            inflater.inflate(R.menu.activity_main, menu);
        else
            inflater.inflate(R.menu.activity_main_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this flag, Android does not call this fragment's options-menu callbacks.
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_projects, container, false);

        AppCompatActivity activity = ((AppCompatActivity) getActivity());

        // Loads only after rootView is assigned, because loadProjects looks up the list inside it.
        loadProjects(activity);

        new InfoDialog(activity, "projectsinstructions", "Projects", "Here you can browse and download pre-made Tasker projects/profiles/tasks.\n" +
                "\n" +
                "You can unlock each one by purchasing it separately or by subscribing which will let you access all of them with no extra cost.\n" +
                "\n" +
                "After unlocking you are given the option to automatically export it, so you can use it in Tasker.\n" +
                "\n" +
                "Enjoy :)").showAsync();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActivityMain activity = getFragmentActivity();
        final int id = item.getItemId();
        if (id == R.id.menu_item_settings) {
            // Toggling the drawer changes which menu onCreateOptionsMenu picks, so the menu is
            // invalidated right after.
            getFragmentActivity().toggleEndDrawer();
            getFragmentActivity().invalidateOptionsMenu();
            return true;
        } else if (id == R.id.menu_item_settings_allapps) {
            ((SettingsFragmentProjects) getSettingsFragment()).setShowAllApps(true);
            Util.showToast(activity, "Showing projects for all apps");
            return true;
        } else if (id == R.id.menu_item_settings_selectapps) {
            ((SettingsFragmentProjects) getSettingsFragment()).setShowAllApps(false);
            return true;
        } else if (id == R.id.menu_item_settings_installedapps) {
            ((SettingsFragmentProjects) getSettingsFragment()).selectApps(new ItemFunction<AppsFilterItem, Boolean>() {
                @Override
                public Boolean call(AppsFilterItem appsItem) {
                    AutoApp autoApp = (AutoApp) appsItem.getItem();
                    return autoApp.isInstalled();
                }
            });
            Util.showToast(activity, "Showing projects for installed apps");
            return true;
        }
        // Ids not handled above go to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
