/*
 * Turns a ProjectList into list-row controls, newest project first, and leaves out projects that
 * use an app the user has deselected in the apps filter. The overrides give the base list the row
 * layout, a TaskerProjectControl per item, an inclusion test and a sort order. The filter comes
 * from the ProjectsAdapterArgs passed in at construction.
 */
package com.fenvolia.autoappshub.projects;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.autoappshub.R;
import com.fenvolia.common.adapter.ControlItem;
import com.fenvolia.common.adapter.ControlItemList;

import java.util.ArrayList;
import java.util.Comparator;

import appsfilter.AppsFilterItem;

public class ProjectsAdapter extends ControlItemList {

    public ProjectsAdapter(ProjectList projects, ProjectsAdapterArgs args) {
        super(projects, args);
        // Runs after super has taken the projects and args, so the filter check that reads the
        // args through getArgs can see them.
        initFromItems();
    }

    public TaskerProjectControl createControl(TaskerProject item) {
        return new TaskerProjectControl(item);
    }

    @Override
    public Comparator getComparator() {
        return new Comparator<TaskerProjectControl>() {
            public int compareControls(TaskerProjectControl controlControlLeft, TaskerProjectControl controlControlRight) {
                // A null on either side counts as equal to the other.
                if (controlControlRight == null || controlControlLeft == null) return 0;
                TaskerProject left = (TaskerProject) controlControlLeft.getItem();
                TaskerProject right = (TaskerProject) controlControlRight.getItem();
                // Right is compared to left, which reverses the natural date order: a project with
                // a later date sorts before one with an earlier date.
                return right.getDate().compareTo(left.getDate());
            }

            @Override
            public int compare(TaskerProjectControl left, TaskerProjectControl right) {
                return compareControls(left, right);
            }
        };
    }

    @Override
    public int getItemResource() {
        return R.layout.row_project;
    }

    @Override
    public ControlItem getNewControlSpecific(Object itemSpecific) {
        TaskerProject item = (TaskerProject) itemSpecific;
        return createControl(item);
    }


    @Override
    protected boolean shouldAdd(Object itemSpecific) {
        return passesFilter((TaskerProject) itemSpecific);
    }

    // A project is left out when it uses any app that is not selected in the filter
    protected boolean passesFilter(TaskerProject project) {
        // With no filter set, every project passes.
        if (((ProjectsAdapterArgs) getArgs()).filter == null) return true;
        // Only unselected filter items can reject a project. For example, if app A is selected and
        // app B is not, a project using only A passes, while one using A and B is rejected at its
        // first package that matches B.
        for (AppsFilterItem filterItem : (Iterable<AppsFilterItem>) ((ProjectsAdapterArgs) getArgs()).filter) {
            if (!filterItem.isSelected()) {
                for (String packageName : (ArrayList<String>) project.getUsedApps()) {
                    if (TaskerProject.matchesPackage(packageName, (AutoApp) filterItem.getItem())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
