/*
 * Shows and hides an indeterminate ProgressDialog, posting both through one MainThreadRunner so
 * callers on any thread can use it. The factory methods set the cancelable flag first and then
 * post the show, so the flag is in place when the dialog is built; create and createForActivity
 * pass false. The spinner field is filled only once the posted show has run.
 */
package dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.fenvolia.common.LogCategory;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.Util;

public class ProgressSpinner {
    private ProgressDialog spinner;
    private MainThreadRunner runner = new MainThreadRunner();
    private boolean cancelable;

    /**
     * The callback runs after the dismiss call, on the main thread.
     */
    private void hideSpinner(final Runnable runnable) {
        Util.dismissDialog(this.spinner);
        if (runnable != null)
            runnable.run();
    }

    /**
     * If the window token is gone the error is logged and the spinner field keeps its previous
     * value.
     */
    private void showSpinner(Context context, String title, String message) {
        try {
            this.spinner = ProgressDialog.show(context, title, message, true, this.cancelable);
        } catch (WindowManager.BadTokenException e) {
            Log.v("Dialog", e.toString());
        }
    }

    public static ProgressSpinner create(Context context, String title, String message) {
        return createWithCancel(context, title, message, false);
    }

    public static ProgressSpinner createWithCancel(Context context, String title, String message, boolean cancelable) {
        ProgressSpinner spinner = new ProgressSpinner();
        spinner.setCancelable(cancelable);
        return spinner.showInBackground(context, title, message);
    }

    private ProgressSpinner showInBackground(Context context, String title, String message) {
        this.runner.post(() -> showSpinner(context, title, message));
        return this;
    }

    /**
     * Uses the default spinner title resource with a non-cancelable dialog.
     */
    public static ProgressSpinner createForActivity(Activity context, String message) {
        return createWithCancel(context, context.getString(LogCategory.defaultSpinnerTitle), message, false);
    }

    public static ProgressSpinner createForActivityWithCancel(Activity context, String message, boolean cancelable) {
        return createWithCancel(context, context.getString(LogCategory.defaultSpinnerTitle), message, cancelable);
    }

    public void dismiss() {
        dismissWithCallback(null);
    }

    public void dismissWithCallback(final Runnable runnable) {
        this.runner.post(() -> hideSpinner(runnable));
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
