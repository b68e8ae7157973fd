/*
 * Keeps in shared preferences a set of package names allowed as third-party apps, a per-package
 * unauthorized flag and a package-changed flag. Reads of the set return a fresh copy, and every
 * write replaces the whole stored set. Also holds small helpers for error notifications and for
 * turning off view focus.
 */
package app.fenrotix;

import android.content.Context;
import android.view.View;

import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.Util;

import dialogs.ThirdPartyAppItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class ThirdPartyAppAuth {


    /**
     * Read-modify-write of the whole set, so adding a package already present changes nothing. The
     * cast holds because getAllowedApps always builds a HashSet.
     */
    public static void allowApp(final Context context, final String packageName) {
        final Set allowedPackages = getAllowedApps(context);
        allowedPackages.add(packageName);
        saveAllowedApps(context, (HashSet<String>) allowedPackages);
    }

    public static boolean isAppUnauthorized(Context context, String packageName) {
        // Keyed as the package name followed by a fixed suffix, with false as the default;
        // setAppUnauthorized only ever writes true.
        return SharedPreferencesHelper.getBooleanOrDefault(context, packageName + "appunauthorizedaaaa", false);
    }

    public static boolean isPackageChanged(Context context) {
        return SharedPreferencesHelper.getBoolean(context, "packagechanged");
    }

    public static Set getAllowedApps(Context context) {
        // The stored set is copied into a new HashSet so callers can change the result before
        // saving it; a missing key yields an empty set.
        return new HashSet<>(SharedPreferencesHelper.getStringSet(context, "allowedthirdpartyappsaa", new HashSet<String>()));
    }

    private static final int ERROR_ID = 2131230927;

    /**
     * Static map kept across calls and passed to every error notification.
     */
    private static HashMap cache = new HashMap();

    public static void showError(Context context, Throwable ex) {
        Util.showErrorNotification(context, cache, ex, ERROR_ID, null, "black", "AutoCast");
    }

    public static Boolean isAppAllowed(Context context, String packageName) {
        return getAllowedApps(context).contains(packageName);
    }

    /**
     * Replaces the stored set with exactly the listed packages; duplicates collapse into one entry
     * and an empty list clears the set.
     */
    public static void setAllowedAppsFromList(Context context, ArrayList<ThirdPartyAppItem> appInfos) {
        final HashSet<String> filtered = new HashSet<>();
        for (ThirdPartyAppItem p : appInfos) {
            final String path = p.getPackageName();
            filtered.add(path);

        }
        saveAllowedApps(context, filtered);
    }

    public static void setAppUnauthorized(Context context, String packageName) {
        SharedPreferencesHelper.putBoolean(context, packageName + "appunauthorizedaaaa", true);
    }

    /**
     * Clears both focus flags so the view can take focus neither by key nor by touch.
     */
    public static void disableFocus(View container) {
        container.setFocusable(false);
        container.setFocusableInTouchMode(false);
    }

    private static void saveAllowedApps(Context context, HashSet<String> allowedApps) {
        SharedPreferencesHelper.putStringSet(context, "allowedthirdpartyappsaa", allowedApps);
    }

    public static void setPackageChanged(Context context, boolean changed) {
        SharedPreferencesHelper.putBoolean(context, "packagechanged", changed);
    }
}
