/*
 * Lets the framework job scheduler service run jobs through the app-wide JobManager held by App.
 */
package com.fenvolia.common.jobs;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.fenvolia.common.App;

public class JobService extends FrameworkJobSchedulerService {
    @Override
    protected JobManager getJobManager() {
        return App.getJobManager();
    }
}
