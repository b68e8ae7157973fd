package gms.results;

import android.content.Context;
import android.os.Looper;

/**
 * Forwards i, j, n and m to the wrapped delegate. Every other operation still throws
 * UnsupportedOperationException from the stub.
 */
public final class ConnectionlessClientDelegate extends ConnectionlessClientStub {

    private final x1.e_2 delegate;

    public ConnectionlessClientDelegate(x1.e_2 delegate) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.delegate = delegate;
    }

    @Override
    public final com.google.android.gms.common.api.internal.b_2 i(com.google.android.gms.common.api.internal.b_2 b) {
        return this.delegate.f(b);
    }

    @Override
    public final com.google.android.gms.common.api.internal.b_2 j(com.google.android.gms.common.api.internal.b_2 b) {
        return this.delegate.g(b);
    }

    @Override
    public final Looper n() {
        return this.delegate.l();
    }

    @Override
    public final Context m() {
        return this.delegate.j();
    }
}
