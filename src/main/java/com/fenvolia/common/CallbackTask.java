/*
 * Callable whose call runs doOnStart and, if that returns true, blocks on a one-count latch until
 * setResult is called from another thread, then runs doAfterWait. doOnEnd always runs, and call
 * returns whatever result was last set.
 */
package com.fenvolia.common;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public abstract class CallbackTask<A extends TaskArgs, R> implements Callable {
    private A args;
    private Object result;
    CountDownLatch countDownLatch;

    protected abstract boolean doOnStart(A args);

    public CallbackTask(A args) {
        this.args = args;
        // With a count of one, the first setResult opens the latch; later calls only overwrite the
        // result.
        this.countDownLatch = new CountDownLatch(1);
    }

    @Override
    public Object call() throws Exception {
        if (doOnStart(this.args)) {
            try {
                this.countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            doAfterWait(this.args);
        }
        doOnEnd(this.args);
        return this.result;
    }

    public TaskArgs getArgs() {
        return this.args;
    }

    protected void doAfterWait(TaskArgs taskArgs) {
    }

    protected void doOnEnd(TaskArgs taskArgs) {
    }

    public void setResult(R result) {
        this.result = result;
        this.countDownLatch.countDown();
    }


}
