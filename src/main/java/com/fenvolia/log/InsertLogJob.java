/*
 * Background job that stores one log message in LogDatabase and then posts NewLogEvent, which
 * makes an open log screen reload. The timestamp is taken when the job is constructed, so each
 * entry is dated by when it was logged rather than when the job runs.
 */
package com.fenvolia.log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.App;
import com.fenvolia.common.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import jobs.BaseJob;

public class InsertLogJob extends BaseJob {
    private final String message;
    private final String category;
    Date timestamp;
    public InsertLogJob(String message, String category) {
        // Priority 1, lower than the load job's 10.
        super(new Params(1));
        this.message = message;
        this.category = category;
        timestamp = new Date();
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        // On final failure the message is reported through Util, with the exception text appended
        // when one is present.
        String message = "Couldn't insert log";
        if (throwable != null) {
            message += ": " + throwable.toString();
        }
        Util.showMessageFromBackground(getApplicationContext(), message);
    }

    @Override
    public void onRun() {
        LogDatabase db = LogDatabase.getInstance(App.getInstance());
        // The zero-padded, most-significant-first format with milliseconds makes text order equal
        // time order. readLogs relies on this when it sorts the date column descending.
        String formattedDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(timestamp);
        db.insertLog(formattedDate, message, category);
        postEvent(new NewLogEvent());
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Failures are retried with exponential backoff starting at 500 ms.
        return RetryConstraint.createExponentialBackoff(runCount, 500);
    }
}
