/*
 * Describes one downloadable project file, filled from its name and type. From the type it derives
 * the full file name, the folder under /Tasker and the import instructions. The type string is
 * first mapped to a FileType through a lookup, and three other static maps, holding the extension,
 * folder name and help text, are keyed by that FileType. All four maps are built on first use by
 * synchronized getters, so concurrent first calls build a single map.
 */
package com.fenvolia.autoappshub.projects;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

public class TaskerProjectFile {
    @SerializedName("name")
    private String fileName;
    @SerializedName("type")
    private String type;

    /**
     * Static lookups keyed by FileType, left null until their synchronized getters first build
     * them.
     */
    private static HashMap extensions;
    private static HashMap folderNames;

    private static final String INSTALLOTHER = "";


    public enum FileType {
        task,
        profile,
        project
    }

    private static synchronized HashMap getExtensions() {
        if (extensions == null) {
            extensions = new HashMap();
            extensions.put(FileType.task, "tsk.xml");
            extensions.put(FileType.profile, "prf.xml");
            extensions.put(FileType.project, "prj.xml");
        }
        return extensions;
    }

    private static synchronized HashMap getFolderNames() {
        if (folderNames == null) {
            folderNames = new HashMap();
            folderNames.put(FileType.task, "tasks");
            folderNames.put(FileType.profile, "profiles");
            folderNames.put(FileType.project, "projects");
        }
        return folderNames;
    }

    /**
     * Built lazily like the other maps. The project entry also tells the user to leave beginner
     * mode before importing.
     */
    private static HashMap importHelp = null;

    private static synchronized HashMap getImportHelp() {
        if (importHelp == null) {
            importHelp = new HashMap();
            importHelp.put(FileType.task, "Open Tasker, select the Tasks tab, touch it again and select Import.");
            importHelp.put(FileType.profile, "Open Tasker, select the Profiles tab, touch it again and select Import.");
            importHelp.put(FileType.project, "Open Tasker, and make sure you're not in beginner mode (You Can check this under Preferences->UI).\n\n" +
                    "Select a project in the lower Tasker bar, then touch it again and select Import.");
        }
        return importHelp;
    }

    /**
     * Maps the raw type text from JSON to a FileType.
     */
    private static HashMap typeLookup;

    private static synchronized HashMap getTypeLookup() {
        if (typeLookup == null) {
            typeLookup = new HashMap();
            typeLookup.put("task", FileType.task);
            typeLookup.put("profile", FileType.profile);
            typeLookup.put("project", FileType.project);
        }
        return typeLookup;
    }

    public String getFullFileName() {
        // Example: the name morning with type task gives morning.tsk.xml. A type with no FileType
        // finds no extension, so the suffix reads null.
        String extension = (String) getExtensions().get(getFileType());
        return getFileName() + "." + extension;
    }

    public FileType getFileType() {
        // Matching is exact and case-sensitive: only task, profile and project are recognised, and
        // anything else, including a null type, yields null.
        return (FileType) getTypeLookup().get(getType());
    }

    public String getFolderPath() {
        // Example: a profile file goes to /Tasker/profiles.
        return "/Tasker/" + (String) getFolderNames().get(getFileType());
    }

    public String getImportMessage() {
        // Joins the type's import help, the full file name to pick and the raw type text. For
        // example, a task named morning ends with the file morning.tsk.xml and the words this
        // task.
        return (String) getImportHelp().get(getFileType()) + "\n\n" + "Then select the file " + getFullFileName() + " to import it.\n\n" + "You can now use and change this " + getType() + " in Tasker at will!";
    }

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }
}
