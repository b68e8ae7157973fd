/*
 * Binds a FenroTixProjectList to a grid AdapterView. TaskerProjectControl.setupAppsGrid uses it to
 * show the apps a project needs.
 */
package com.fenvolia.autoappshub.projects;

import android.content.Context;
import android.widget.AdapterView;

import fenrotix.ui.BaseAppsAdapter;

public class ProjectGridAdapter extends BaseAppsAdapter {

    public ProjectGridAdapter(Context context, AdapterView listView, FenroTixProjectList apps) {
        super(context, listView, apps);
    }
}
