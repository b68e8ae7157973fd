/*
 * Runs a MultipleAsyncOperations batch as a CallbackFutureTask. The MultipleAsyncOperationsGetter
 * starts the batch with process and sets the task result to the Results object the batch reports.
 */
package com.fenvolia.common.web;

import callbacks.ResultCallback;

import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.CallbackTask;
import com.fenvolia.common.MultipleAsyncOperations;
import com.fenvolia.common.TaskArgs;

public class MultipleAsyncOperationsTask extends CallbackFutureTask<MultipleAsyncOperationsTask.MultipleAsyncOperationsArguments, MultipleAsyncOperations.Results> {
    public MultipleAsyncOperationsTask(MultipleAsyncOperationsGetter callbackTask) {
        super(callbackTask);
    }

    public static class MultipleAsyncOperationsArguments extends TaskArgs {
        /**
         * Must be set before the task starts, since doOnStart dereferences it directly and a null
         * value throws a NullPointerException.
         */
        public MultipleAsyncOperations operations;
    }

    public static class MultipleAsyncOperationsGetter extends CallbackTask<MultipleAsyncOperationsArguments, MultipleAsyncOperations.Results> {

        public MultipleAsyncOperationsGetter(MultipleAsyncOperationsArguments args) {
            super(args);
        }

        @Override
        protected boolean doOnStart(MultipleAsyncOperationsArguments args) {
            args.operations.process(new ResultCallback<MultipleAsyncOperations.Results>() {
                @Override
                public void run(MultipleAsyncOperations.Results arg) {
                    setResult(arg);
                }
            });
            // Returns true at once, and the results reach the task only when process calls back.
            return true;
        }
    }
}
