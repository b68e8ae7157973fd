/*
 * Unchecked exception for messaging notification errors, kept by @Keep; the constructor throws if
 * its message is null.
 */
package com.fenvolia.common8;

import androidx.annotation.Keep;

@Keep
public final class ExceptionNotificationInfoMessaging  extends RuntimeException {
    public ExceptionNotificationInfoMessaging(String message) {
        super(message);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
    }
}
