package gms.results;

import com.google.android.gms.common.api.Status;

public class StatusPendingResult extends com.google.android.gms.common.api.internal.BasePendingResult {

    public StatusPendingResult(x1.f_2 googleApiClient) {
        super(googleApiClient);
    }

    /**
     * Returns the given Status itself as the result, without wrapping it.
     */
    @Override
    protected final x1.l_2 f(Status status) {
        return status;
    }
}
