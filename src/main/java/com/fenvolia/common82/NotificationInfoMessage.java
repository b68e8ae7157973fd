/*
 * Holds one chat message (sender, text, time, optional image) and turns it into a
 * Notification.MessagingStyle.Message on the first getMessage call, caching the result. The
 * sender's NotificationInfoPerson builds the Message, and this class attaches the image as data.
 * Constructors with fewer arguments pass a mask so that omitted trailing fields get defaults,
 * including a fresh person and a time from getTime.
 */
package com.fenvolia.common82;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Notification;
import android.os.Build;

import androidx.annotation.Keep;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.common8.ExceptionNotificationInfoMessaging;

@Keep
public final class NotificationInfoMessage {
    private boolean useHtml;
    private final NotificationInfoPerson person;
    private final String text;
    private final long time;
    private final String image;
    private final transient Lazy messageLazy;

    public NotificationInfoMessage() {
        // Mask 31 sets bits 1 through 16, so all five fields take their defaults.
        this(false, null, null, 0L, null, 31, null);
    }

    public String getImage() {
        return this.image;
    }

    public Notification.MessagingStyle.Message getMessage() {
        return (Notification.MessagingStyle.Message) this.messageLazy.getValue();
    }

    public NotificationInfoPerson getPerson() {
        return this.person;
    }

    public String getText() {
        return this.text;
    }

    public long getTime() {
        return this.time;
    }

    public boolean getUseHtml() {
        return this.useHtml;
    }

    public void setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
    }

    public NotificationInfoMessage(boolean useHtml) {
        // Each shorter constructor clears one more low bit. For example, 24 keeps useHtml, person
        // and text, and defaults time and image.
        this(useHtml, null, null, 0L, null, 30, null);
    }

    public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person) {
        this(useHtml, person, null, 0L, null, 28, null);
    }

    public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text) {
        this(useHtml, person, text, 0L, null, 24, null);
    }

    public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text, long time) {
        this(useHtml, person, text, time, null, 16, null);
    }

    public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text, long time, String image) {
        this.useHtml = useHtml;
        this.person = person;
        this.text = text;
        this.time = time;
        this.image = image;

        // A Kotlin lazy stores the first result, so later getMessage calls return the same
        // Message. A thrown error is not stored, and the next call retries.
        messageLazy = LazyKt.lazy(() -> {
            try {
                if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.N)) {
                    return null;
                }
                String label;
                // With a non-empty image, missing text becomes an empty label, so an image-only
                // message passes the check below. Without an image, null text stays null.
                if (image != null && image.length() > 0) {
                    label = text == null ? "" : text;
                } else {
                    label = text;
                }
                if (label == null && image == null) {
                    throw new ExceptionNotificationInfoMessaging("Message must have either text or image");
                }
                // A null person throws NullPointerException here, which the catch rethrows
                // unchanged.
                Notification.MessagingStyle.Message message = person.getMessage(label, time);
                if (image != null && message != null) {
                    message.setData("image/*", ImageManager.getImageLocalDataUri(CommonUtilsKt.getAppContext(), image));
                }
                return message;
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        });
    }

    // Applies the default values for the arguments flagged in the mask.
    public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text, long time, String image, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // A defaulted person takes the effective useHtml. A defaulted time is read from getTime at
        // construction, not when the message is shown.
        this((mask & 1) != 0 ? false : useHtml, (mask & 2) != 0 ? new NotificationInfoPerson((mask & 1) != 0 ? false : useHtml, null, null, false, false, null, 62, null) : person, (mask & 4) != 0 ? null : text, (mask & 8) != 0 ? CommonUtilsKt.getTime() : time, (mask & 16) != 0 ? null : image);
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable leaves as it is. The RuntimeException
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
