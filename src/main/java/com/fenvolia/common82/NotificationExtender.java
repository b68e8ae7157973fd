package com.fenvolia.common82;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Notification;
import android.content.Context;

/**
 * Subclasses change the builder only on devices at or above getMinSdk.
 */
public abstract class NotificationExtender {
    private final Lazy contextLazy;
    private final NotificationInfo notificationInfo;

    protected abstract FlagHolder extendBuilder(Notification.Builder builder, ExtenderProvider extenderProvider);

    public abstract int getMinSdk();

    public abstract void updateWithArgs(ExtenderProvider extenderProvider);

    public NotificationExtender(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;


        // The context is taken from notificationInfo on first use and then cached.
        contextLazy = LazyKt.lazy(() -> {
            return this.notificationInfo.getContext();
        });
    }

    public final FlagHolder extend(Notification.Builder builder, Object provider) {
        // Below the minimum SDK the builder is left untouched and a false flag is returned. A
        // non-null provider that is not an ExtenderProvider throws ClassCastException.
        return AndroidVersion.isSdkBelow(getMinSdk()) ? new FlagHolder(false) : extendBuilder(builder, (ExtenderProvider) provider);
    }

    protected final Context getContext() {
        return (Context) contextLazy.getValue();
    }

    public final NotificationInfo getNotificationInfo() {
        return this.notificationInfo;
    }
}
