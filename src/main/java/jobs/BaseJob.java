/*
 * Base for job-queue jobs. It passes Params to the library's Job and posts events to the default
 * EventBus.
 */
package jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseJob extends Job {
    protected BaseJob(Params params) {
        super(params);
    }

    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
