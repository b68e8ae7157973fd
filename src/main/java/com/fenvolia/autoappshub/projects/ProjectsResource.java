/*
 * Points the RawResource base at the raw projects resource under the name taskerprojects, parsed
 * as a ProjectList, and turns on remote fetching by returning true from shouldGetRemote.
 */
package com.fenvolia.autoappshub.projects;

import android.content.Context;

import com.fenvolia.fenrotix.RawResource;
import com.fenvolia.autoappshub.R;

public class ProjectsResource extends RawResource {

    public ProjectsResource(Context context) {
        super(context, ProjectList.class);
    }

    @Override
    public String getResourceName() {
        return "taskerprojects";
    }

    @Override
    public int getResourceId() {
        return R.raw.projects;
    }

    @Override
    protected boolean shouldGetRemote() {
        return true;
    }
}
