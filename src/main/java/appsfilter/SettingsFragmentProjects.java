/*
 * Lets the user choose which hub apps filter the projects list. The app list fills once the unlock
 * handler emits its app container. Each row's check mirrors an item's selected flag. Every change
 * goes through the filter source to the listener given to setFilterListener. Row clicks change one
 * item, while setShowAllApps and selectApps change the flags from code.
 */
package appsfilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.fenrotix.FenroTixContainer;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.ArrayList;
import java.util.List;

import callbacks.ItemClickListener;
import callbacks.ItemFunction;
import filters.Project;
import filters.ProjectFilter;
import filters.ProjectFilterSource;

/**
 * The end drawer of the projects screen: the hub's apps, each checked when projects that use it
 * are shown. While all apps are shown the list can't be changed.
 */
public class SettingsFragmentProjects extends Fragment {
    private final ProjectFilter filter = new ProjectFilter();
    private final ProjectFilterSource filterSource = new ProjectFilterSource();
    /**
     * Starts true, so the list stays disabled until setShowAllApps(false) is called.
     */
    private boolean showAllApps = true;
    private ListView list;

    public void setFilterListener(ItemClickListener<AppsFilter, AppsFilterItem> listener) {
        filterSource.subscribe(listener::onFilterSelected);
    }

    public void setShowAllApps(boolean showAllApps) {
        this.showAllApps = showAllApps;
        // Turning the option on reselects every app and publishes the change. Turning it off keeps
        // the current selection and only re-enables the list.
        if (showAllApps)
            selectApps(item -> true);
        else
            showChecks();
    }

    public void selectApps(ItemFunction<AppsFilterItem, Boolean> selection) {
        for (AppsFilterItem item : filter)
            item.setSelected(selection.call(item));
        showChecks();
        // The null second argument marks a change that did not come from one clicked project.
        filterSource.publish(filter, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(inflater.getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Project project = (Project) filter.get(position);
            // In multiple-choice mode the ListView toggles the row's check before calling this
            // listener, so the new check state becomes the project's selection.
            project.setSelected(list.isItemChecked(position));
            filterSource.publish(filter, project);
        });
        // The filter is a field, so a recreated view shows the items already loaded.
        showApps();
        ((ActivityMain) getActivity()).getUnlockHandler().getObservable().subscribe(apps -> {
            // Only the first emission fills the filter, so later emissions or recreated views
            // don't add the apps twice.
            if (filter.isEmpty()) {
                for (AutoApp app : ((FenroTixContainer) apps).getApps())
                    filter.add(new Project(app));
                showApps();
            }
        }, DialogRx::handleError);
        return list;
    }

    private void showApps() {
        List<String> names = new ArrayList<>();
        for (AppsFilterItem item : filter)
            names.add(((AutoApp) item.getItem()).getName());
        // A new adapter starts with no rows checked, which is why the checks are applied again
        // right after.
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        showChecks();
    }

    private void showChecks() {
        // Before onCreateView there is no list. The flags are applied later, when showApps runs.
        if (list == null) return;
        for (int i = 0; i < filter.size(); i++)
            list.setItemChecked(i, filter.get(i).isSelected());
        // While all apps are shown, the rows can't be toggled.
        list.setEnabled(!showAllApps);
    }
}
