package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.fenvolia.common.Util;

import callbacks.ResultCallback;

public abstract class ActionDialog {
    /**
     * A text field under the message. The button hands on the text; Cancel, back or an outside
     * touch run onCancel.
     */
    public static void showAction(Activity activity, String title, String message, String buttonText, ResultCallback onText, Runnable onCancel) {
        EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(Util.isEmpty(buttonText) ? "OK" : buttonText, (dialog, which) -> onText.run(input.getText().toString()))
                .setNegativeButton("Cancel", (dialog, which) -> onCancel.run())
                .setOnCancelListener(dialog -> onCancel.run())
                .show();
    }
}
