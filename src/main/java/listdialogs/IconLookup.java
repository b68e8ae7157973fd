package listdialogs;

import android.content.pm.PackageManager;
import android.net.Uri;

import com.fenvolia.common.App;

public abstract class IconLookup {
    /**
     * The android.resource URI of an installed app's icon.
     */
    public static Uri forPackage(String packageName) {
        int icon = 0;
        try {
            icon = App.getInstance().getPackageManager().getApplicationInfo(packageName, 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: the URI names no icon and the row shows none
        }
        return Uri.parse("android.resource://" + packageName + "/" + icon);
    }
}
