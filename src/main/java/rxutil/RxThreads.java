/*
 * Supplies the Android main-thread scheduler and passes background work to AsyncRunner. The class
 * is static only.
 */
package rxutil;

import async.AsyncRunner;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class RxThreads {
    private RxThreads() {
    }

    public static Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static void runInBackground(Runnable block) {
        AsyncRunner.runInBackground(block);
    }
}
