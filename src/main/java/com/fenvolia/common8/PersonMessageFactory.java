/*
 * Static helper that builds a MessagingStyle message whose sender is a Person rather than a plain
 * name.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.app.Person;

public abstract class PersonMessageFactory {
    public static Notification.MessagingStyle.Message createMessage(CharSequence text, long timestamp, Person sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }
}
