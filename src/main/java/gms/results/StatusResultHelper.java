package gms.results;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class StatusResultHelper {

    /**
     * Completes the task with the given result if the status is successful,
     * or completes exceptionally with the corresponding exception.
     *
     * @param status the status.
     * @param result the result.
     * @param completer the completion source.
     */
    public static void deliverResult(Status status, Object result, TaskCompletionSource completer) {
        // When status.isSuccess() holds, the completer receives the result. Otherwise it fails with an
        // exception built from the status.
        if (status.isSuccess()) {
            completer.setResult(result);
        } else {
            completer.setException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
