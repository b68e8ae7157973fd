/*
 * Builds a platform MessagingStyle around a Person. MessagingStyleApplier uses it on Android P and
 * newer.
 */
package com.fenvolia.common82;

import android.app.Notification;
import android.app.Person;

public abstract class PersonMessagingStyleFactory {
    public static Notification.MessagingStyle createMessagingStyle(Person myPerson) {
        return new Notification.MessagingStyle(myPerson);
    }
}
