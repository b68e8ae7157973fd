/*
 * Watchdog task for a Future: when it runs and the future has not finished, it cancels the future
 * with interruption, logs a warning and then runs the optional timeout action.
 */
package billing;

import android.util.Log;

import java.util.concurrent.Future;

public final class TimeoutRunnable implements Runnable {
    public final Future future;
    public final Runnable timeoutAction;

    public TimeoutRunnable(Future future, Runnable runnable) {
        this.future = future;
        this.timeoutAction = runnable;
    }

    @Override
    public final void run() {
        if (future.isDone() || future.isCancelled()) {
            return;
        }
        future.cancel(true);
        Log.w("BillingClient", "Async task is taking too long, cancel it!");
        if (timeoutAction != null) {
            timeoutAction.run();
        }
    }
}
