/*
 * Downloads a single project file, taking its name and folder from a TaskerProjectFile. For
 * example, a file named morning of type task is fetched as morning.tsk.xml into /Tasker/tasks.
 */
package com.fenvolia.autoappshub.projects;

import android.content.Context;

public class ProjectFileDownloader extends ProjectDownloader{
    private TaskerProjectFile file;

    public ProjectFileDownloader(Context context, TaskerProjectFile file, TaskerProject project) {
        super(context, project);
        // The file must be set before getFileName or getDirectory is used, since both read it
        // without a null check.
        setFile(file);
    }

    @Override
    protected String getFileName() {
        return file.getFullFileName();
    }

    @Override
    protected String getDirectory() {
        return file.getFolderPath();
    }

    public void setFile(TaskerProjectFile file) {
        this.file = file;
    }
}
