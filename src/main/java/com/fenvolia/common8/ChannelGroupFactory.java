/*
 * Static helper that builds a NotificationChannelGroup from the given id and display name.
 */
package com.fenvolia.common8;

import android.app.NotificationChannelGroup;

public abstract class ChannelGroupFactory {
    public static NotificationChannelGroup createChannelGroup(String id, CharSequence name) {
        return new NotificationChannelGroup(id, name);
    }
}
