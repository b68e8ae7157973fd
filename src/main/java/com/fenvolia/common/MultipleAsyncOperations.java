/*
 * Fans out callback-style operations and joins them with a shared countdown: each operation's
 * callback stores its result at that operation's index in one Results list, and the callback that
 * arrives last calls the caller's callback once.
 */
package com.fenvolia.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callbacks.ResultCallback;

/**
 * Starts several callback-style operations at once and reports all their results, in the order
 * the operations were given, when the last one has answered.
 */
public class MultipleAsyncOperations {
    public interface Operation {
        void run(ResultCallback<Object> onDone);
    }

    private final List<Operation> operations;

    public MultipleAsyncOperations(Operation... operations) {
        this.operations = Arrays.asList(operations);
    }

    public void process(ResultCallback<Results> callback) {
        // Pre-filled with nulls so set(index, ...) works whatever order the callbacks arrive in.
        Results results = new Results(operations.size());
        // With no operations the callback runs at once with an empty list.
        if (operations.isEmpty()) {
            callback.run(results);
            return;
        }
        // A one-element array lets the lambdas share a mutable counter; it is only changed while
        // holding the results lock.
        int[] pending = {operations.size()};
        for (int i = 0; i < operations.size(); i++) {
            int index = i;
            operations.get(i).run(result -> {
                synchronized (results) {
                    results.set(index, result);
                    // With three operations the counter goes 3, 2, 1, 0, and only the call that
                    // reaches 0 falls through to callback.run, outside the lock; each operation
                    // must call onDone exactly once for the count to come out right.
                    if (--pending[0] > 0) {
                        return;
                    }
                }
                callback.run(results);
            });
        }
    }

    public static class Results extends ArrayList<Object> {
        Results(int size) {
            super(size);
            for (int i = 0; i < size; i++) {
                add(null);
            }
        }
    }
}
