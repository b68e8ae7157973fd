package dialogs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

/**
 * For the dialogs that block their caller: the caller runs on a worker thread while the test,
 * on the main thread, waits for the dialog it posts.
 */
public final class ShownDialogs {
    public static <T> Future<T> callInBackground(Callable<T> call) {
        return Executors.newSingleThreadExecutor().submit(call);
    }

    public static Dialog next(Dialog previous) throws InterruptedException {
        Dialog shown = null;
        for (int i = 0; i < 3000 && (shown == null || shown == previous); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowDialog.getLatestDialog();
        }
        assertNotNull(shown);
        return shown == previous ? null : shown;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Idles the main looper until the condition holds, for 30 s at most
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
