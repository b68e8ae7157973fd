/*
 * Runs a block on a background thread through AsyncRunner, which logs its failures.
 */
package background;

import async.AsyncRunner;

public final class BackgroundRunner {
    private BackgroundRunner() {
    }

    public static void run(Runnable block) {
        AsyncRunner.runInBackground(block);
    }
}
