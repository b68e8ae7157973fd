/*
 * Base for downloading one project's files through CloudFileSync. Every subclass syncs under the
 * taskerprojects feature, with the project's id as sub-feature, and sync errors are shown to the
 * user through ThirdPartyAppAuth. Subclasses supply only the file name and the directory.
 */
package com.fenvolia.autoappshub.projects;

import app.fenrotix.CloudFileSync;
import app.fenrotix.ThirdPartyAppAuth;

import android.content.Context;

public abstract class ProjectDownloader extends CloudFileSync {
    private TaskerProject project;

    public ProjectDownloader(Context context, TaskerProject project) {
        super(context);
        setProject(project);
    }


    @Override
    public String getFeature() {
        return "taskerprojects";
    }

    @Override
    protected String getSubFeature() {
        // The project is read at call time, so it must be non-null, with an id, before any sync or
        // URL is built.
        return getProject().getProjectId();
    }

    @Override
    protected void onError(Exception e) {
        ThirdPartyAppAuth.showError(context, e);
    }


    public TaskerProject getProject() {
        return project;
    }
    public void setProject(TaskerProject project) {
        this.project = project;
    }
}
