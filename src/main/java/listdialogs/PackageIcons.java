package listdialogs;

import android.net.Uri;

public abstract class PackageIcons {
    /**
     * The android.resource URI of the drawable with that name in another app, such as an icon pack.
     */
    public static Uri forPackage(String packageName, String drawableName) {
        return Uri.parse("android.resource://" + packageName + "/drawable/" + drawableName);
    }
}
