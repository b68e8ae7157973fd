/*
 * Carries the outcome of a load as a value, an optional error and a message, through the Success
 * and Error subclasses. The mask constructors let callers leave out arguments: each set bit
 * replaces one argument with its default.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoadResult {
    private final Object value;
    private final Throwable error;
    private final String message;

    public final Object getValue() {
        return this.value;
    }

    public final String getMessage() {
        return this.message;
    }

    private LoadResult(Object value, Throwable error, String message) {
        this.value = value;
        this.error = error;
        this.message = message;
    }

    public LoadResult(Object value, Throwable error, String message, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 clears the value and bit 2 clears the error. Bit 4 takes the message from the
        // error, or null if there is no error. For example, mask 6 clears the error, so the
        // message also comes out null.
        this((defaultsMask & 1) != 0 ? null : value, (defaultsMask & 2) != 0 ? null : error, (defaultsMask & 4) != 0 ? ((defaultsMask & 2) != 0 ? null : error) != null ? ((defaultsMask & 2) != 0 ? null : error).getMessage() : null : message);
    }

    public LoadResult(Object value, Throwable error, String message, DefaultConstructorMarker marker) {
        this(value, error, message);
    }

    public static final class Success extends LoadResult {
        public Success(Object value, String message) {
            // Mask 2 forces the error to null and keeps the value and the message as given.
            super(value, null, message, 2, null);
        }

        public Success(Object value, String message, int defaultsMask, DefaultConstructorMarker marker) {
            // Bit 2 drops the message, so Success(items, null, 2, null) carries only the items.
            this(value, (defaultsMask & 2) != 0 ? null : message);
        }
    }

    public static final class Error extends LoadResult {
        public Error(Throwable error, String message, Object value) {
            super(value, error, message, null);
        }

        public Error(Throwable error, String message, Object value, int defaultsMask, DefaultConstructorMarker marker) {
            // Bit 1 clears the error, bit 2 replaces the message with the error's own message, and
            // bit 4 clears the value. For example, mask 6 with throwable t gives error t, message
            // t.getMessage() and no value.
            this((defaultsMask & 1) != 0 ? null : error, (defaultsMask & 2) != 0 ? ((defaultsMask & 1) != 0 ? null : error) != null ? ((defaultsMask & 1) != 0 ? null : error).getMessage() : null : message, (defaultsMask & 4) != 0 ? null : value);
        }
    }
}
