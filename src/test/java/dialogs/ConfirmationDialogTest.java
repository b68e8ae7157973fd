/*
 * Checks that ConfirmationDialog.confirm, which blocks until the dialog is answered, returns false
 * when the dialog is cancelled.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class ConfirmationDialogTest {
    @Test
    public void aCancelledConfirmationIsFalse() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // confirm blocks its caller, so it runs on a worker thread while the main thread shows and
        // drives the dialog.
        Future<Boolean> answer = ShownDialogs.callInBackground(() -> ConfirmationDialog.confirm(activity, "Start Trial", "Start a 30 day trial?"));
        AlertDialog shown = (AlertDialog) ShownDialogs.next(null);
        assertEquals("Start a 30 day trial?", shadowOf(shown).getMessage().toString());
        shown.cancel();
        // Idling runs the cancel handling on the main looper, which releases the waiting call
        // before get() reads its answer.
        ShownDialogs.idle();
        assertFalse(answer.get());
    }
}
