package com.fenvolia.common;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final CountDownLatch ran = new CountDownLatch(1);

    @Test
    public void theJobManagerRunsAnAddedJob() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        App.getJobManager().addJobInBackground(new CountingJob());
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        App.getJobManager().stop();
    }

    static class CountingJob extends Job {
        CountingJob() {
            super(new Params(1));
        }

        @Override
        public void onAdded() {
        }

        @Override
        public void onRun() {
            ran.countDown();
        }

        @Override
        protected void onCancel(int cancelReason, Throwable throwable) {
        }

        @Override
        protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
            return RetryConstraint.CANCEL;
        }
    }
}
