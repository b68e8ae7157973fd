/*
 * Starts the install-page intent that InstallIntents builds for a package. The class is static
 * only.
 */
package play;

import android.app.Activity;

import com.fenvolia.common.InstallIntents;

public final class PlayStore {
    private PlayStore() {
    }

    public static void openListing(Activity activity, String packageName) {
        activity.startActivity(InstallIntents.getInstallIntent(packageName));
    }
}
