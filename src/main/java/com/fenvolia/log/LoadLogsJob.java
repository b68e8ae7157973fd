/*
 * Background job that reads the newest stored logs and delivers them as a LogsLoadedEvent. It
 * posts a LogsLoadingEvent when it is queued, and it is queued at priority 10.
 */
package com.fenvolia.log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.App;

import jobs.BaseJob;

public class LoadLogsJob extends BaseJob {
    public LoadLogsJob() {
        super(new Params(10));
    }

    @Override
    public void onAdded() {
        postEvent(new LogsLoadingEvent());
    }

    @Override
    public void onRun() {
        postEvent(new LogsLoadedEvent(LogDatabase.getInstance(App.getInstance()).readLogs()));
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }
}
