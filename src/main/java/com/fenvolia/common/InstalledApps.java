/*
 * A list of FileInfo entries with linear lookups, each returning the first match or null.
 */
package com.fenvolia.common;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class InstalledApps extends ArrayList<FileInfo> {
    private static final long serialVersionUID = -4534275457447407103L;

    public InstalledApps(int size) {
        super(size);
    }

    public InstalledApps() {
        super();
    }

    public InstalledApps(Collection<? extends FileInfo> collection) {
        super(collection);
    }

    /**
     * Compares titles exactly and case-sensitively. getByPackage does the same with getPath.
     */
    public FileInfo getByName(String name) {
        for (FileInfo app : this) {
            if (app.getTitle().equals(name)) {
                return app;
            }
        }
        return null;
    }

    /**
     * Matching of each title is left to Util.matchesPermissively, through
     * ListPredicates.firstMatch.
     */
    public FileInfo getByNamePermissive(final String name) {
        final App context = App.getInstance();
        return (FileInfo) ListPredicates.firstMatch(context, this,
                item -> Util.matchesPermissively(context, ((FileInfo) item).getTitle(), name));
    }

    public FileInfo getByPackage(String packageName) {
        for (FileInfo app : this) {
            if (app.getPath().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    /**
     * An app matches when its path contains every string of any one group. Apps are tried in list
     * order first, so an earlier app beats an earlier group. Example: with groups {a,b} and {c},
     * path x.a.b matches. An empty group matches the first app.
     */
    public FileInfo getByPartialPackage(String[]... values) {
        for (FileInfo app : this) {
            search:
            for (String[] items : values) {
                for (String item : items) {
                    if (!app.getPath().contains(item)) {
                        continue search;
                    }
                }
                return app;
            }
        }
        return null;
    }
}
