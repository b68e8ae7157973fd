/*
 * Abstract factory that yields a NotificationExtender for a given NotificationInfo.
 */
package com.fenvolia.common82;

public abstract class ExtenderProvider {
    public abstract NotificationExtender getExtender(NotificationInfo notificationInfo);

    private final String className = getClass().getName();
}
