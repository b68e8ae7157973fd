/*
 * Narrows a FenroTix app collection to the apps that one project uses. It builds an
 * AutoAppProjectControl for each kept app and shows them with the item_project layout. shouldAdd
 * decides which apps stay, by checking each app's package against the package list carried in the
 * HubArgs given to the constructor.
 */
package com.fenvolia.autoappshub.projects;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.fenrotix.FenroTix;
import com.fenvolia.autoappshub.R;
import com.fenvolia.common.adapter.ControlItem;

import fenrotix.ui.AppControlsBase;
import fenrotix.ui.HubArgs;

import java.util.ArrayList;

public class FenroTixProjectList extends AppControlsBase {
    public FenroTixProjectList(FenroTix apps, HubArgs args) {
        super(apps, args);
    }

    public AutoAppProjectControl createControl(AutoApp autoApp) {
        return new AutoAppProjectControl(autoApp);
    }

    @Override
    public ControlItem getNewControlSpecific(Object o) {
        // The object is cast to AutoApp, so only AutoApp items can be offered here.
        return createControl((AutoApp)o);
    }

    @Override
    protected boolean shouldAdd(Object o) {
        return isProjectApp((AutoApp)o);
    }

    protected boolean isProjectApp(AutoApp item) {
        // A linear scan: an app is kept as soon as any listed package equals its own package
        // exactly. An empty list keeps nothing.
        for (String usedApp : (ArrayList<String>) ((HubArgs) getArgs()).getAppList()) {
            if (TaskerProject.matchesPackage(usedApp, item)) return true;
        }
        return false;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_project;
    }
}
