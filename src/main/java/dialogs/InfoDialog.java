/*
 * Builds an information dialog that users can switch off, with the switch stored in shared
 * preferences under a caller-given key. Every constructor chains into the full one. When the key
 * says the dialog was turned off, that constructor runs onNegative at once and returns with a null
 * builder, so show, showAsync and setOnDismissListener then do nothing. Otherwise it inflates a
 * layout with a message view and a "don't show again" checkbox, and either button closes through
 * handleClose, which saves the checkbox before running its callback. The builder is kept so the
 * dialog can be created later on the main thread.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvolia.common.App;
import com.fenvolia.common.LayoutIds;
import com.fenvolia.common.LogCategory;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;

public class InfoDialog {
    private AlertDialog dialog;

    private boolean html;

    /**
     * Uses the default title string resource; with both callbacks null only an OK button appears.
     */
    public InfoDialog(Context context, final String key, int message) {
        this(context, key, context.getString(LogCategory.defaultTitle), message, null);
    }

    private void onPositive(View root, String key, Runnable callback, DialogInterface dialogInterface, int i) {
        handleClose(root, key, callback);
    }

    private void onNegative(View root, String key, Runnable callback, DialogInterface dialogInterface, int i) {
        handleClose(root, key, callback);
    }

    private void showDialog() {
        dialog = builder.show();
    }

    /**
     * Writing false under the key makes shouldShow return false next time, so later dialogs with
     * this key are skipped. The checkbox is read only on a button press; back or an outside tap
     * leaves the preference unchanged.
     */
    private void handleClose(View root, String key, Runnable callback) {
        CheckBox dontShowAgain = (CheckBox) root.findViewById(ViewIds.dontShowAgain);
        if (dontShowAgain.isChecked())
            SharedPreferencesHelper.putBoolean(App.getInstance(), key, false);
        if (callback != null) callback.run();
    }

    /**
     * An absent key counts as true, so the dialog keeps showing until a user ticks the checkbox
     * once.
     */
    public static boolean shouldShow(Context context, final String key) {
        return SharedPreferencesHelper.getBooleanOrDefault(context, key, true);
    }

    private AlertDialog.Builder builder;


    TextView messageView;

    /**
     * Does nothing on a suppressed dialog, whose message view was never inflated; with html set,
     * the string is parsed as markup.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            if (html)
                messageView.setText(Html.fromHtml(message));
            else
                messageView.setText(message);
        }
    }

    public void showAsync() {
        if (builder != null)
            new MainThreadRunner().post(this::showDialog);
    }

    /**
     * Builder settings only affect dialogs created afterwards, so call this before show or
     * showAsync.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (builder != null)
            builder.setOnDismissListener(listener);
    }

    // On the main thread only; a suppressed dialog shows nothing
    public void show() {
        if (builder != null)
            showDialog();
    }

    public InfoDialog(Context context, final String key, String title, int message) {
        this(context, key, title, message, null);
    }

    public InfoDialog(Context context, final String key, String title, int message, Runnable onNegative) {
        this(context, key, title, message, onNegative, null);
    }

    public InfoDialog(Context context, final String key, String title, int message, final Runnable onNegative, final Runnable onPositive) {
        this(context, key, title, context != null ? context.getString(message) : null, onNegative, onPositive);
    }

    public InfoDialog(Context context, final String key, String title, String message, final Runnable onNegative, final Runnable onPositive) {
        this(context, key, title, message, false, onNegative, onPositive);
    }

    public InfoDialog(Context context, final String key, String title, String message, boolean html, final Runnable onNegative, final Runnable onPositive) {
        this(context, key, title, message, html, onNegative, onPositive, null);
    }

    public InfoDialog(Context context, final String key, String title, String message, boolean html, final Runnable onNegative, final Runnable onPositive, final Runnable onCancel) {
        this(context, key, title, message, html, onNegative, onPositive, onCancel, null, null);
    }

    public InfoDialog(Context context, final String key, String title, String message, boolean html, final Runnable onNegative, final Runnable onPositive, final Runnable onCancel, String positiveText, String negativeText) {
        // A suppressed dialog counts as a negative answer: onNegative runs right away and the
        // builder stays null.
        if (!shouldShow(context, key)) {
            if (onNegative != null) onNegative.run();
            return;
        }
        this.html = html;
        View root = LayoutInflater.from(context).inflate(LayoutIds.infoDialog, null, false);

        messageView = (TextView) root.findViewById(ViewIds.messageView);
        builder = new AlertDialog.Builder(context);

        builder.setView(root);
        builder.setTitle(title);
        if (Util.isEmpty(positiveText))
            positiveText = "OK";
        if (Util.isEmpty(negativeText))
            negativeText = "Close";
        // The positive button appears when onPositive is given or when there is no negative
        // callback, so there is always a button: both null gives only OK, only onNegative gives
        // only Close, both give both.
        if (onPositive != null || onNegative == null)
            builder.setPositiveButton(positiveText, (dialogInterface, i) -> onPositive(root, key, onPositive, dialogInterface, i));
        if (onNegative != null)
            builder.setNegativeButton(negativeText, (dialogInterface, i) -> onNegative(root, key, onNegative, dialogInterface, i));

        // Cancelling skips handleClose, so only onCancel runs.
        builder.setOnCancelListener(dialogInterface -> {
            if (onCancel != null)
                onCancel.run();
        });

        setMessage(message);
    }


    /**
     * Chains with the default message resource, then replaces it with the given string; a
     * suppressed dialog ignores the replacement.
     */
    public InfoDialog(Context context, final String key, String message) {
        this(context, key, LogCategory.defaultMessage);
        setMessage(message);
    }

    public InfoDialog(Context context, final String key, String title, String message) {
        this(context, key, title, LogCategory.defaultMessage);
        setMessage(message);
    }
}
