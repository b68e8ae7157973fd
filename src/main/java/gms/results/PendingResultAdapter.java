package gms.results;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Forwards every call to the wrapped BasePendingResult. The constructor cast throws
 * ClassCastException unless the delegate is null or a BasePendingResult.
 */
public final class PendingResultAdapter extends x1.g_2 {
    private final BasePendingResult pendingResult;

    public PendingResultAdapter(x1.h_2 delegate) {
        this.pendingResult = (BasePendingResult) delegate;
    }

    @Override
    public final x1.l_2 c() {
        return this.pendingResult.c();
    }

    @Override
    public final void d(x1.m_2 callback) {
        this.pendingResult.d(callback);
    }

    @Override
    public final void b(x1.h_2.a_2 listener) {
        this.pendingResult.b(listener);
    }
}
