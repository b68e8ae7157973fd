package dialogs;

import android.app.Activity;

/**
 * A web page in a dialog, such as a project's instructions. getKey names the content.
 */
public abstract class ContentDialog {
    private final Activity activity;
    private final String title;

    protected ContentDialog(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    protected abstract String getKey();

    protected abstract String getUrl(Activity activity);

    public void show() {
        WebDialogs.showWebDialog(activity, title, getUrl(activity), false);
    }
}
