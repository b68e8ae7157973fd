/*
 * Array adapter for the projects list, wiring a ProjectsAdapter to its AdapterView through the
 * ControlArrayAdapter constructor.
 */
package com.fenvolia.autoappshub.projects;

import android.content.Context;
import android.widget.AdapterView;

import com.fenvolia.common.adapter.ControlArrayAdapter;

public class ProjectListAdapter extends ControlArrayAdapter {

    public ProjectListAdapter(Context context, AdapterView listView, ProjectsAdapter adapter) {
        super(context, listView, adapter);
    }
}
