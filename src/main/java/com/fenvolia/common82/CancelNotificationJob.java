/*
 * Queued background job that cancels the notification with a given tag once a delay has passed.
 */
package com.fenvolia.common82;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.App;

import jobs.BaseJob;

public class CancelNotificationJob extends BaseJob {

    private String notificationTag;

    public CancelNotificationJob(long timeToWaitInMillis, String notificationTag) {
        // singleInstanceBy keys the job to the tag, so a second cancel for the same tag is not
        // queued while one is pending. persist keeps the job across process restarts.
        super(new Params(1000001).singleInstanceBy(notificationTag).persist().delayInMs(timeToWaitInMillis));
        this.notificationTag = notificationTag;
    }
    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        NotificationInfo.cancelNotification(App.getInstance(), notificationTag);
    }
    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // A failed cancel is dropped and never retried.
        return RetryConstraint.CANCEL;
    }
}
