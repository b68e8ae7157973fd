/*
 * Unchecked exception whose constructor throws when given a null message.
 */
package app.referrer;

import kotlin.jvm.internal.Intrinsics;

public class AppException extends RuntimeException {
    public AppException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
