/*
 * Static wrappers that pass a block to either AsyncRunner.runInBackground or AsyncRunner.async.
 */
package threading;

import async.AsyncRunner;

public final class ThreadHelper {
    private ThreadHelper() {
    }

    public static void runInBackground(Runnable block) {
        AsyncRunner.runInBackground(block);
    }

    public static void runOnMainThread(Runnable block) {
        AsyncRunner.async(block);
    }
}
