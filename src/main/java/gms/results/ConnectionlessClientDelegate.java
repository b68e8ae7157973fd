/*
 * Lets a GoogleApi be used wherever a GoogleApiClient is required, without that client ever
 * opening a connection of its own.
 */
package gms.results;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.BaseImplementation;

/**
 * Forwards enqueue, execute, getLooper and getContext to the wrapped delegate. Every other operation still throws
 * UnsupportedOperationException from the stub.
 */
public final class ConnectionlessClientDelegate extends ConnectionlessClientStub {

    /**
     * Target of all four forwarded operations, fixed for the object's lifetime.
     */
    private final GoogleApi delegate;

    public ConnectionlessClientDelegate(GoogleApi delegate) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.delegate = delegate;
    }

    @Override
    public final BaseImplementation.ApiMethodImpl enqueue(BaseImplementation.ApiMethodImpl apiMethod) {
        // Enqueued calls go through the GoogleApi read path.
        return this.delegate.doRead(apiMethod);
    }

    @Override
    public final BaseImplementation.ApiMethodImpl execute(BaseImplementation.ApiMethodImpl apiMethod) {
        // Executed calls go through the GoogleApi write path.
        return this.delegate.doWrite(apiMethod);
    }

    @Override
    public final Looper getLooper() {
        return this.delegate.getLooper();
    }

    @Override
    public final Context getContext() {
        // The context reported is the GoogleApi's application context.
        return this.delegate.getApplicationContext();
    }
}
