/*
 * Robolectric tests of how AsyncRunner handles threads and errors. Each test waits for its
 * condition with ShownDialogs.waitFor. subscribe must run work off the main thread and deliver the
 * result on it. await must rethrow a failure wrapped in a RuntimeException, while run logs its
 * failure under the AsyncRunner tag. runSingle must call its block on the main looper, even when
 * it is called from another thread.
 */
package async;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.reactivex.Single;
import kotlin.Unit;
import dialogs.ShownDialogs;

@RunWith(RobolectricTestRunner.class)
public class AsyncRunnerTest {
    @Test
    public void workRunsOffTheMainThreadAndTheResultComesBackOnIt() throws Exception {
        // Under Robolectric, the test thread is the main-looper thread.
        Thread main = Thread.currentThread();
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> delivered = new AtomicReference<>();
        AsyncRunner.subscribe(Single.fromCallable(() -> {
            worker.set(Thread.currentThread());
            return "done";
        }), result -> {
            delivered.set(Thread.currentThread());
            // The result callback is a Kotlin function, so it returns Unit.
            return Unit.INSTANCE;
        });
        ShownDialogs.waitFor(() -> delivered.get() != null);
        assertNotEquals(main, worker.get());
        assertSame(main, delivered.get());
    }

    @Test
    public void errorsAreDeliveredNotSwallowed() throws Exception {
        try {
            AsyncRunner.await(AsyncRunner.fromCallable(() -> {
                throw new IOException("offline");
            }));
            // Reached only if await did not throw.
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
        AsyncRunner.run(() -> {
            throw new IllegalStateException("broken");
        });
        // run does not throw to its caller, so the error can only be observed through the log.
        ShownDialogs.waitFor(() -> ShadowLog.getLogsForTag("AsyncRunner").stream()
                .anyMatch(log -> log.throwable instanceof IllegalStateException));
    }

    @Test
    public void runSingleRunsItsBlockOnTheMainLooper() throws Exception {
        assertSame(Looper.getMainLooper(), AsyncRunner.runSingle(() -> Single.just(Looper.myLooper())).blockingGet());
        AtomicReference<Looper> fromBackground = new AtomicReference<>();
        // The call is made from a new thread, yet the block must still see the main looper.
        new Thread(() -> fromBackground.set(AsyncRunner.runSingle(() -> Single.just(Looper.myLooper())).blockingGet())).start();
        ShownDialogs.waitFor(() -> fromBackground.get() != null);
        assertSame(Looper.getMainLooper(), fromBackground.get());
    }
}
