/*
 * Builds a platform MessagingStyle from a plain display name. MessagingStyleApplier uses it below
 * Android P, where no Person is set.
 */
package com.fenvolia.common82;

import android.app.Notification;

public abstract class CharSequenceMessagingStyleFactory {
    public static Notification.MessagingStyle createMessagingStyle(CharSequence usernameSequence) {
        return new Notification.MessagingStyle(usernameSequence);
    }
}
