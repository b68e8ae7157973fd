/*
 * Gson root that holds the app list under the apps key, with a lookup by resolved package that
 * returns null when nothing matches.
 */
package com.fenvolia.fenrotix;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FenroTixContainer {
    @SerializedName("apps")
    private FenroTix apps;

    public FenroTix getApps() {
        return apps;
    }

    public AutoApp getByPackage(String packageName) {
        // Each app's getPackage may query the package manager, so every app needs its Context set
        // first.
        for (AutoApp app : apps) {
            if (app.getPackage().equals(packageName)) return app;
        }
        return null;
    }

    public void setApps(FenroTix apps) {
        this.apps = apps;
    }

}
