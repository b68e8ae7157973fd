package gms.results;

import com.google.android.gms.common.api.Status;

public abstract class StatusResultHelper {

    /**
     * Completes the task with the given result if the status is successful,
     * or completes exceptionally with the corresponding exception.
     *
     * @param status the status.
     * @param result the result.
     * @param completer the completion source.
     */
    public static void deliverResult(Status status, Object result, Y1.j_2 completer) {
        // When status.g() holds, the completer receives the result. Otherwise it fails with an
        // exception built from the status.
        if (status.g()) {
            completer.c(result);
        } else {
            completer.b(z1.b_2.a(status));
        }
    }
}
