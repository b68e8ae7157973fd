/*
 * A BasePendingResult whose result type is Status: a failure status is itself returned as the
 * failed result, with no wrapping.
 */
package gms.results;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class StatusPendingResult extends com.google.android.gms.common.api.internal.BasePendingResult {

    public StatusPendingResult(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return status;
    }
}
