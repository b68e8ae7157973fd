package dialogs;

import android.app.Activity;

import com.fenvolia.reactive.rx.util.DialogRx;

public abstract class ConfirmationDialog {
    /**
     * Blocks until the message is answered: true for Ok, false when it is cancelled. It must be
     * called off the main thread, which shows the dialog.
     */
    public static Boolean confirm(Activity activity, String title, String message) {
        return DialogRx.askConfirmation(activity, title, message).onErrorReturnItem(false).blockingGet();
    }
}
