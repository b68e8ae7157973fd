/*
 * Holds one project, filled by Gson from the JSON field names in the annotations, and downloads
 * its files. Projects sort newest first with undated ones last, and they are equal exactly when
 * their ids are equal. downloadFiles runs each file's ProjectFileDownloader in turn on a
 * background thread, then reports one success flag on the main thread.
 */
package com.fenvolia.autoappshub.projects;

import android.content.Context;
import android.os.Debug;

import com.fenvolia.fenrotix.AutoApp;
import com.fenvolia.common.MainThreadRunner;

import callbacks.ResultCallback;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class TaskerProject implements Comparable<TaskerProject> {
    @SerializedName("id")
    private String projectId;
    @SerializedName("name")
    private String projectName;
    @SerializedName("description")
    private String description;
    @SerializedName("instructions")
    private ArrayList<String> instructions;
    @SerializedName("youtubeId")
    private String youtubeId;
    @SerializedName("sku")
    private String sku;
    @SerializedName("date")
    private Date date;
    @SerializedName("usedApps")
    private ArrayList<String> usedApps;
    @SerializedName("files")
    private TaskerProjectFiles files;

    public static boolean matchesPackage(String packageName, AutoApp autoApp) {
        // Appending an empty string turns a null name into the text null, so the comparison does
        // not throw on a null argument. The app's package must match the name exactly.
        return autoApp.getPackage().equals(packageName+"");
    }

    @Override
    public int compareTo(TaskerProject another) {
        Date dateThis = getDate();
        // Example: if both dates are null the result is 0; if only this date is null the result is
        // 1, which sorts this project after the other.
        if (dateThis==null) {
            if (another.getDate()==null) return 0;
            else return 1;
        }
        // projects without a date go last
        if (another.getDate()==null) return -1;
        // Negating reverses the natural Date order, so a project from a later date compares below
        // an earlier one and comes first.
        return dateThis.compareTo(another.getDate()) * -1;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean equals(Object other) {
        // Assumes other is a TaskerProject with a non-null id. Two projects with the same id are
        // equal whatever their other fields hold, which keeps this consistent with hashCode.
        return this.getProjectId().equals(((TaskerProject)other).getProjectId());
    }

    @Override
    public int hashCode() {
        return getProjectId().hashCode();
    }

    public String getDescription() {
        return description;
    }

    public TaskerProjectFiles getFiles() {
        return files;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getName() {
        return projectName;
    }

    public String getSku() {
        if (Debug.isDebuggerConnected()) {
            return sku;
        }
        return sku;
    }

    public ArrayList getUsedApps() {
        return usedApps;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void downloadFiles(final Context context, final ResultCallback<Boolean> callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                boolean result = true;
                // Files sync in list order, and the first failure stops the loop so later files
                // are not tried. An empty file list leaves result true.
                for (TaskerProjectFile file : getFiles()) {
                    result = result && new ProjectFileDownloader(context, file, TaskerProject.this).sync();
                    if (!result) break;
                }
                final boolean resultFinal = result;
                // The callback is posted to the main thread so it can touch views; startImport,
                // for example, dismisses its spinner there.
                new MainThreadRunner().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.run(resultFinal);
                    }
                });
            }
        };
        thread.start();
    }
}
