/*
 * Hands a block to AsyncRunner for background running and exposes RxJava's io scheduler. The class
 * is static only.
 */
package threading;

import async.AsyncRunner;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class Background {
    private Background() {
    }

    public static void runAsync(Runnable block) {
        AsyncRunner.runInBackground(block);
    }

    public static Scheduler ioScheduler() {
        return Schedulers.io();
    }
}
