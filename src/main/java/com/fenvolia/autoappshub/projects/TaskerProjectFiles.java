/*
 * List of a project's files that builds the message shown after an import. The message starts with
 * a count, using the plural for any count other than one. It then gives either the single file's
 * import steps or each file's steps numbered from 1.
 */
package com.fenvolia.autoappshub.projects;

import java.util.ArrayList;

public class TaskerProjectFiles extends ArrayList<TaskerProjectFile>{
    public String getDownloadSummary() {
        int createdFiles = size();
        // Example: 3 files give Downloaded 3 files, 1 file gives Downloaded 1 file, and 0 give
        // Downloaded 0 files with nothing after.
        StringBuilder m = new StringBuilder("Downloaded " + createdFiles +" file" + (createdFiles!=1?"s":"")+":\n\n");

        if(createdFiles==1) m.append(get (0).getImportMessage());
        else if(createdFiles>1) {
            int i = 1;
            for (TaskerProjectFile taskerProject : this) {
                // separate every entry after the first one
                if (i >= 2) {
                    m.append("\n\n\n");
                }
                // For example, two files produce 1 - steps, then three line breaks, then 2 -
                // steps.
                m.append(i + " - "+taskerProject.getImportMessage());
                i++;
            }
        }

        return m.toString();
    }
}
