/*
 * Static helper that builds a Notification.Action.Builder from an Icon, a title and a pending
 * intent.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public abstract class ActionBuilderFactory {
    public static Notification.Action.Builder createActionBuilder(Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent);
    }
}
