/*
 * Shows a plain message dialog with an Ok button, building it on the main thread whatever thread
 * calls in; the two shorter entry points pass null callbacks.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.Util;

public abstract class MessageDialogs {
    public static void showMessage(Context context, String title, String message) {
        showMessageWithCallback(context, title, message, null);
    }

    public static void showMessageWithCallback(Context context, String title, String message, Runnable onOk) {
        showMessageSafely(context, title, message, onOk, null);
    }

    public static void showMessageSafely(final Context context, final String title, final String message, final Runnable runnable, final Runnable onCancel) {
        // On the main thread the dialog is built at once; elsewhere it is posted, so the call
        // returns before the dialog appears.
        if (Util.isMainThread()) {
            showMessageDialog(context, title, message, runnable, onCancel);
        } else {
            new MainThreadRunner().post(new Runnable() {
                public void run() {
                    showMessageDialog(context, title, message, runnable, onCancel);
                }
            });
        }
    }

    private static void showMessageDialog(Context context, String title, String message, final Runnable onOk, Runnable onCancel) {
        // A null context shows nothing and runs neither callback.
        if (context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int i) {
                if (onOk != null) onOk.run();
            }
        });
        // Back or an outside tap runs onCancel, not onOk.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                if (onCancel != null) onCancel.run();
            }
        });
        // An exception from show is printed instead of thrown, and no callback runs.
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
