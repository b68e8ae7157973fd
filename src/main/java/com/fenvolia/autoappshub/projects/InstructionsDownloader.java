/*
 * Points the project cloud sync at the project's instructions.html file and returns null as its
 * directory. ProjectHelpDialog builds one of these only to get the file's URL.
 */
package com.fenvolia.autoappshub.projects;

import android.content.Context;

public class InstructionsDownloader extends ProjectDownloader {

    public InstructionsDownloader(Context context, TaskerProject project) {
        super(context, project);
    }

    @Override
    protected String getFileName() {
        return "instructions.html";
    }

    @Override
    protected String getDirectory() {
        return null;
    }
}
