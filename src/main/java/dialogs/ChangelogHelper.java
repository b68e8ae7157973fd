/*
 * Shows the changelog page, at its "#latest" anchor, in a web dialog that loads the URL directly.
 */
package dialogs;

import android.app.Activity;

import com.fenvolia.common.Util;

public abstract class ChangelogHelper {
    public static void showChangelog(Activity context, String title) {
        WebDialogs.showWebDialog(context, title, Util.getWebsiteUrl("changelog") + "#latest", false);
    }
}
