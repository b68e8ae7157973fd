/*
 * A content dialog that shows a project's instructions. The project is fetched anew through the
 * listener's control on each call. The key is the project id followed by instructions, and the URL
 * comes from an InstructionsDownloader built for that project.
 */
package com.fenvolia.autoappshub.projects;

import android.app.Activity;

import dialogs.ContentDialog;

class ProjectHelpDialog extends ContentDialog {
    final ProjectHelpClickListener listener;

    ProjectHelpDialog(ProjectHelpClickListener projectHelpClickListener, Activity activity, String projectName) {
        super(activity, projectName);
        listener = projectHelpClickListener;
    }

    @Override
    protected String getKey() {
        // Example: project id abc yields the key abcinstructions, so each project gets its own
        // key.
        return ((TaskerProject) listener.control.getItem()).getProjectId() + "instructions";
    }

    @Override
    protected String getUrl(Activity activity) {
        TaskerProject project = (TaskerProject) listener.control.getItem();
        // The downloader is created only to build the URL; nothing is synced here.
        InstructionsDownloader downloader = new InstructionsDownloader(listener.context, project);
        return downloader.buildUrl();
    }
}
