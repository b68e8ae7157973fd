package async;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.reactivex.Single;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AsyncRunnerTest {
    private static void idleMainUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void workRunsOffTheMainThreadAndTheResultComesBackOnIt() throws Exception {
        Thread main = Thread.currentThread();
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> delivered = new AtomicReference<>();
        AsyncRunner.subscribe(Single.fromCallable(() -> {
            worker.set(Thread.currentThread());
            return "done";
        }), result -> {
            delivered.set(Thread.currentThread());
            return Unit.INSTANCE;
        });
        idleMainUntil(() -> delivered.get() != null);
        assertNotEquals(main, worker.get());
        assertSame(main, delivered.get());
    }

    @Test
    public void errorsAreDeliveredNotSwallowed() throws Exception {
        try {
            AsyncRunner.await(AsyncRunner.fromCallable(() -> {
                throw new IOException("offline");
            }));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
        AsyncRunner.run(() -> {
            throw new IllegalStateException("broken");
        });
        idleMainUntil(() -> ShadowLog.getLogsForTag("AsyncRunner").stream()
                .anyMatch(log -> log.throwable instanceof IllegalStateException));
    }

    @Test
    public void runSingleRunsItsBlockOnTheMainLooper() throws Exception {
        assertSame(Looper.getMainLooper(), AsyncRunner.runSingle(() -> Single.just(Looper.myLooper())).blockingGet());
        AtomicReference<Looper> fromBackground = new AtomicReference<>();
        new Thread(() -> fromBackground.set(AsyncRunner.runSingle(() -> Single.just(Looper.myLooper())).blockingGet())).start();
        idleMainUntil(() -> fromBackground.get() != null);
        assertSame(Looper.getMainLooper(), fromBackground.get());
    }
}
