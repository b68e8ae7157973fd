/*
 * The application object, reachable statically through instance. It also lazily builds the shared
 * dependency component and the background job queue. The component gets its coroutine scope from
 * the ScopeHolder that lives with the application.
 */
package com.fenvolia.common;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.fenvolia.common.jobs.JobService;

import di.AppComponent;
import kotlinx.coroutines.CoroutineScope;

public class App extends Application {
    public static App instance;
    private JobManager jobManager;
    private final ScopeHolder scopeHolder = new ScopeHolder(this);
    private AppComponent component;

    public App() {
        // Set as early as the constructor, so code running before onCreate already finds the
        // instance.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static CoroutineScope getCoroutineScope() {
        return instance.scopeHolder.getScope();
    }

    public static synchronized AppComponent getComponent() {
        if (instance.component == null) {
            // Synchronized, so concurrent first calls still build a single component.
            instance.component = new AppComponent(getCoroutineScope());
        }
        return instance.component;
    }

    // Built on first use; the system wakes the queue for scheduled jobs through jobs.JobService
    public static synchronized JobManager getJobManager() {
        if (instance == null) {
            // Null before the application object exists, instead of building a queue with no
            // context.
            return null;
        }
        if (instance.jobManager == null) {
            Configuration configuration = new Configuration.Builder(instance)
                    .scheduler(FrameworkJobSchedulerService.createSchedulerFor(instance, JobService.class), true)
                    .build();
            instance.jobManager = new JobManager(configuration);
        }
        return instance.jobManager;
    }
}
