/*
 * Static helper that builds a MessagingStyle message from its text, timestamp and sender name.
 */
package com.fenvolia.common8;

import android.app.Notification;

public abstract class MessageFactory {
    public static Notification.MessagingStyle.Message createMessage(CharSequence text, long timestamp, CharSequence sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }
}
