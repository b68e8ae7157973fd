/*
 * Presents a PendingResult as an OptionalPendingResult by forwarding each call to the same object
 * viewed as a BasePendingResult; only get and isDone map to a differently named or parameterised
 * call.
 */
package gms.results;

import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

public final class PendingResultAdapter extends OptionalPendingResult {
    private final BasePendingResult pendingResult;

    public PendingResultAdapter(PendingResult delegate) {
        // The cast throws ClassCastException at construction if the delegate is not a
        // BasePendingResult, so an unsupported delegate fails early instead of on first use.
        this.pendingResult = (BasePendingResult) delegate;
    }

    @Override
    public final Result await() {
        return this.pendingResult.await();
    }

    @Override
    public final void setResultCallback(ResultCallback callback) {
        this.pendingResult.setResultCallback(callback);
    }

    @Override
    public final void addStatusListener(PendingResult.StatusListener listener) {
        this.pendingResult.addStatusListener(listener);
    }

    @Override
    public final Result get() {
        // get waits zero milliseconds instead of blocking indefinitely; what it returns for an
        // unready result is decided by BasePendingResult.
        return this.pendingResult.await(0, TimeUnit.MILLISECONDS);
    }

    @Override
    public final boolean isDone() {
        // Done here means the result is ready, as reported by isReady.
        return this.pendingResult.isReady();
    }

    @Override
    public final Result await(long time, TimeUnit unit) {
        return this.pendingResult.await(time, unit);
    }

    @Override
    public final void cancel() {
        this.pendingResult.cancel();
    }

    @Override
    public final void setResultCallback(ResultCallback callback, long time, TimeUnit unit) {
        this.pendingResult.setResultCallback(callback, time, unit);
    }

    @Override
    public final boolean isCanceled() {
        return this.pendingResult.isCanceled();
    }
}
