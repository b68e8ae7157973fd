/*
 * Background task that starts itself on construction and runs the subclass's doWork off the main
 * thread, returning nothing; callers never call execute themselves.
 */
package com.fenvolia.common;

import android.os.AsyncTask;

public abstract class AsyncWorkTask extends AsyncTask {
    protected abstract void doWork();

    protected AsyncWorkTask() {
        execute(new Void[0]);
    }

    protected Void runTask(Void... voidArr) {
        doWork();
        return null;
    }

    @Override
    protected Object doInBackground(Object... voidArr) {
        return runTask((Void[]) voidArr);
    }
}
