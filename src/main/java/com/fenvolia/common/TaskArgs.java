/*
 * Per-task settings read by CallbackFutureTask: the executor to run on, where null means the
 * shared default pool, and the timeout, where null means waiting with no limit.
 */
package com.fenvolia.common;

import java.util.concurrent.ExecutorService;

public abstract class TaskArgs {
    private ExecutorService executorService;
    private Integer timeOutMillis;


    public ExecutorService getExecutorService() {
        return this.executorService;
    }

    public Integer getTimeOutMillis() {
        return this.timeOutMillis;
    }

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public TaskArgs setTimeOutMillis(Integer timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        // Returning this lets the setter be chained after the constructor.
        return this;
    }
}
