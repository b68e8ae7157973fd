/*
 * Static notification helpers: a fixed icon size and sender name, optional HTML rendering of text,
 * and a helper that returns a value or computes it on demand.
 */
package com.fenvolia.common82;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fixed defaults: getIconSize returns 256 and the sender name is "Me".
 */
public abstract class NotificationDefaults {
    public static final int getIconSize() {
        return getIconSizeDefault();
    }

    public static final String getDefaultSenderName() {
        return getDefaultSenderNameValue();
    }

    public static final CharSequence toDisplayText(String value, boolean isHtml) {
        return toHtmlOrText(value, isHtml);
    }

    private static final int getIconSizeDefault() {
        return 256;
    }

    private static final String getDefaultSenderNameValue() {
        return "Me";
    }

    private static final CharSequence toHtmlOrText(String value, boolean isHtml) {
        // Null text, or text with the HTML flag off, is returned unchanged. Only non-null text
        // with the flag on goes through NotificationInfo.html.
        return (value == null || !isHtml)
                ? value
                : NotificationInfo.html(isHtml, value);
    }

    /**
     * Returns backing when it is non-null, otherwise the result of initer. sideEffect then runs on
     * whichever value is returned. Nothing is stored, so with a null backing initer runs again on
     * every call.
     */
    public static final Object getOrInitialize(Object backing, Function1 sideEffect, Function0 initer) {
        Intrinsics.checkNotNullParameter(initer, "initer");

        Object value = backing;
        if (value == null) {
            // initer may return null, in which case null is both passed to sideEffect and
            // returned.
            value = initer.invoke();
        }

        if (sideEffect != null) {
            sideEffect.invoke(value);
        }

        return value;
    }
}
