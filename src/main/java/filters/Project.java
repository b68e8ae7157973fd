package filters;

import com.fenvolia.fenrotix.AutoApp;

import appsfilter.AppsFilterItem;

/**
 * One app of the projects screen's filter.
 */
public class Project extends AppsFilterItem {
    public Project(AutoApp app) {
        super(app);
    }
}
