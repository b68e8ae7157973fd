/*
 * Posts runnables to the main thread through a Handler on the main looper, optionally running them
 * at once when the caller is already on the main thread.
 */
package com.fenvolia.common;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    private Handler handler;
    private boolean immediate;

    public MainThreadRunner() {
        // On the main thread, new Handler() binds to the current looper, which is the main one, so
        // both branches target the main looper.
        if (Util.isMainThread()) {
            this.handler = new Handler();
        } else {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    public boolean isImmediate() {
        return this.immediate;
    }

    public void post(Runnable newRunnable) {
        if (this.handler != null) {
            // Runs synchronously only when immediate is set and the caller is on the main thread;
            // otherwise the runnable is queued even from the main thread.
            if (isImmediate() && Util.isMainThread()) {
                newRunnable.run();
            } else {
                this.handler.post(newRunnable);
            }
        } else {
            newRunnable.run();
        }
    }

    public MainThreadRunner setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }
}
