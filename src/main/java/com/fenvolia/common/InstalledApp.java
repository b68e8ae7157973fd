package com.fenvolia.common;

import android.content.pm.PackageManager;

/**
 * An app of Util.getInstalledApps. Its icon can stand where an image path goes.
 */
public class InstalledApp extends FileInfo {
    public InstalledApp(String title, String packageName) {
        super(title, packageName);
    }

    // The icon as an android.resource URI, which ImageManager and the image list read; null when the app is gone
    public String getEncodedPath() {
        try {
            int icon = App.getInstance().getPackageManager().getApplicationInfo(getPath(), 0).icon;
            return "android.resource://" + getPath() + "/" + icon;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
