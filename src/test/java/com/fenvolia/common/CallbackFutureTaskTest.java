/*
 * Checks CallbackFutureTask.getNoExceptionsStatic, which hands a task to a callback and waits up
 * to a timeout in milliseconds for the callback to set the result.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackFutureTaskTest {
    /**
     * Runs the call on a new worker thread and blocks until it ends, because the method under test
     * is refused on the main thread.
     */
    private static Object offMain(Callable<Object> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void blocksUntilTheCallbackSetsItsResult() throws Exception {
        // The result is set from yet another thread, so the waiting call must block until it
        // arrives.
        assertEquals("picked", offMain(() -> CallbackFutureTask.getNoExceptionsStatic(5000,
                task -> new Thread(() -> task.setResult("picked")).start())));
    }

    @Test
    public void aTimeoutGivesNullAndTheMainThreadIsRefused() throws Exception {
        // The callback never sets a result, so after 50 ms the call returns null instead of
        // throwing.
        assertNull(offMain(() -> CallbackFutureTask.getNoExceptionsStatic(50, task -> { })));
        try {
            // Runs on the test thread, which Robolectric treats as the main thread, so the call
            // throws IllegalStateException even though the callback would answer.
            CallbackFutureTask.getNoExceptionsStatic(50, task -> task.setResult("x"));
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
