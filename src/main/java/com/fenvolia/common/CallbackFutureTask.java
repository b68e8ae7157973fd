/*
 * Runs a CallbackTask as a FutureTask on an executor and lets the caller block for its result,
 * with an optional timeout. The CallbackTask's call waits on a latch until setResult is called;
 * finalizeWithCallbableError calls setResult(null), so after an interrupt, failure or timeout the
 * waiting callable is released. The static helpers wrap a ResultCallback in a TimeoutFutureTask:
 * the callback receives the TimeoutCallbackTask and must call setResult on it to deliver a value.
 */
package com.fenvolia.common;

import callbacks.ResultCallback;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class CallbackFutureTask<A extends TaskArgs, R> extends FutureTask<R> {
    /**
     * Shared cached thread pool, created on first use by getDefaultExecutor under the class lock,
     * and used only when the task's args carry no executor.
     */
    private static ExecutorService executorService;
    private CallbackTask callbackTask;
    private ExecutorService executor;

    public static class TimeoutFutureTask extends CallbackFutureTask {
        public TimeoutFutureTask(TimeoutCallbackTask callbackTask) {
            super(callbackTask);
        }

        public static class TimeoutCallbackTask extends CallbackTask {
            public TimeoutCallbackTask(TimeoutArgs args) {
                super(args);
            }

            /**
             * The callback gets this task and must call setResult; returning true makes call wait
             * on the latch until it does.
             */
            protected boolean runCallable(TimeoutArgs args) {
                args.callable.run(this);
                return true;
            }

            @Override
            protected boolean doOnStart(TaskArgs args) {
                return runCallable((TimeoutArgs) args);
            }
        }

        public static class TimeoutArgs extends TaskArgs {
            public ResultCallback callable;

            public TimeoutArgs(ResultCallback callable) {
                this.callable = callable;
            }
        }
    }

    public CallbackFutureTask(CallbackTask executeTask) {
        super(executeTask);
        this.callbackTask = executeTask;
        // The executor is read once here, so setting one on the args after construction does not
        // affect this task.
        this.executor = executeTask.getArgs().getExecutorService();
    }

    private static TimeoutFutureTask createTimedTask(int time, ResultCallback callback) {
        TimeoutFutureTask.TimeoutArgs timeoutArgs = new TimeoutFutureTask.TimeoutArgs(callback);
        // The millisecond limit is boxed into the args, which makes getWithExceptions use the
        // timed get.
        timeoutArgs.setTimeOutMillis(time);
        return new TimeoutFutureTask(new TimeoutFutureTask.TimeoutCallbackTask(timeoutArgs));
    }

    private synchronized static ExecutorService getDefaultExecutor() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    public static <T> T getNoExceptionsStatic(int time, ResultCallback<TimeoutFutureTask.TimeoutCallbackTask> callback) {
        // Any timeout or execution failure inside yields null instead of an exception.
        return (T) createTimedTask(time, callback).getNoExceptions();
    }

    public static <T> T getWithExceptionsStatic(int time, ResultCallback callback) throws TimeoutException, ExecutionException {
        return (T) createTimedTask(time, callback).getWithExceptions();
    }

    public void execute() {
        Executor executor = this.executor;
        if (executor == null) {
            getDefaultExecutor().execute(this);
        } else {
            executor.execute(this);
        }
    }

    public void finalizeWithCallbableError(TaskArgs taskArgs) {
        this.callbackTask.setResult(null);
    }

    protected CallbackTask getCallbackTask() {
        return this.callbackTask;
    }

    public Object getNoExceptions() {
        Object result = null;
        try {
            // ExecutionException and TimeoutException leave result as null; the
            // IllegalStateException from a main-thread call is not caught and still reaches the
            // caller.
            result = getWithExceptions();
        } catch (ExecutionException|TimeoutException e) {

        }
        return result;
    }

    public Object getWithExceptions() throws ExecutionException, TimeoutException {
        if (Util.isMainThread()) {
            // Both get calls below block, which would freeze the UI thread.
            throw new IllegalStateException("Can't run on UI thread");
        }
        TaskArgs args = this.callbackTask.getArgs();
        try {
            execute();
            if (args.getTimeOutMillis() != null) {
                // For example, with 500 ms set, a callback that has not called setResult within
                // 500 ms causes a TimeoutException, after the callable is first released with a
                // null result.
                return super.get(args.getTimeOutMillis().intValue(), TimeUnit.MILLISECONDS);
            }
            return super.get();
        } catch (InterruptedException e) {
            // An interrupted wait returns null rather than rethrowing.
            finalizeWithCallbableError(args);
            return null;
        } catch (ExecutionException e2) {
            finalizeWithCallbableError(args);
            throw e2;
        } catch (TimeoutException e3) {
            finalizeWithCallbableError(args);
            throw e3;
        }
    }

    /**
     * Only a timeout reaches the caller; an execution failure becomes null.
     */
    public Object getWithTimeout() throws TimeoutException {
        try {
            return getWithExceptions();
        } catch (ExecutionException e) {
            return null;
        }
    }
}
