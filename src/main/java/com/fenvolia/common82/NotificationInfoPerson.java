/*
 * Describes a chat participant (name, image, bot and importance flags, URI) and turns it into a
 * Notification.MessagingStyle.Message. From P on, the message carries an android.app.Person built
 * on first use and cached; from N up to P only the display name is attached; below N no message is
 * made. The masked constructor fills defaults for omitted trailing arguments, and the shorter
 * constructors route through it.
 */
package com.fenvolia.common82;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Person;
import android.os.Build;

import androidx.annotation.Keep;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.web.ImageManager;

@TargetApi(Build.VERSION_CODES.P)
@Keep
public final class NotificationInfoPerson {
    private boolean useHtml;
    private final String image;
    private final boolean isBot;
    private final boolean isImportant;
    private final String name;
    private final transient Lazy personLazy;
    private final String uri;

    public NotificationInfoPerson() {
        // Mask 63 defaults all six fields: useHtml false, name empty, image and uri null, and both
        // flags false.
        this(false, null, null, false, false, null, 63, null);
    }

    private final Person getPerson() {
        return (Person) this.personLazy.getValue();
    }

    public final String getImage() {
        return this.image;
    }

    public final Notification.MessagingStyle.Message getMessage(String text, long time) {
        CharSequence charSequence;
        // Below N the Message type does not exist, so null is returned.
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.N)) {
            return null;
        }

        // A null display text becomes an empty one, so the Message always gets non-null text.
        charSequence = NotificationDefaults.toDisplayText(text, this.useHtml);
        if (charSequence == null) {
            charSequence = "";
        }

        // From P the sender is the cached Person. Below P only the name is used, rendered with the
        // current HTML setting.
        if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.P)) {
            return new Notification.MessagingStyle.Message(charSequence, time, getPerson());
        }

        CharSequence nameDisplay = NotificationDefaults.toDisplayText(name, useHtml);
        return new Notification.MessagingStyle.Message(charSequence, time, nameDisplay);
    }

    public final String getName() {
        return this.name;
    }

    public final String getUri() {
        return this.uri;
    }

    public final boolean getUseHtml() {
        return this.useHtml;
    }

    public final boolean isBot() {
        return this.isBot;
    }

    public final boolean isImportant() {
        return this.isImportant;
    }

    public final void setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
    }

    public NotificationInfoPerson(boolean useHtml) {
        // Shorter constructors keep their given arguments and set mask bits for the rest. For
        // example, 60 defaults image, isBot, isImportant and uri.
        this(useHtml, null, null, false, false, null, 62, null);
    }

    public NotificationInfoPerson(boolean useHtml, String name) {
        this(useHtml, name, null, false, false, null, 60, null);
    }

    public NotificationInfoPerson(boolean useHtml, String name, String image) {
        this(useHtml, name, image, false, false, null, 56, null);
    }

    public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot) {
        this(useHtml, name, image, isBot, false, null, 48, null);
    }

    public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot, boolean isImportant) {
        this(useHtml, name, image, isBot, isImportant, null, 32, null);
    }

    public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot, boolean isImportant, String uri) {
        this.useHtml = useHtml;
        this.name = name;
        this.image = image;
        this.isBot = isBot;
        this.isImportant = isImportant;
        this.uri = uri;

        // Runs on the first getPerson call, which getMessage makes only from P on. useHtml is read
        // at that moment, so a later setUseHtml no longer changes the Person.
        personLazy = LazyKt.lazy(() -> {

            // The key is the raw name and the shown name may be HTML, so two people with the same
            // name share a key. The icon is square, with getIconSize used as both width and
            // height.
            Person.Builder withKey = new Person.Builder()
                    .setName(NotificationDefaults.toDisplayText(name, this.useHtml))
                    .setKey(name)
                    .setBot(isBot)
                    .setImportant(isImportant)
                    .setUri(uri)
                    .setIcon(
                            ImageManager.getIcon(CommonUtilsKt.getAppContext(), image,
                            NotificationDefaults.getIconSize(), NotificationDefaults.getIconSize()));

            return withKey.build();
        });
    }

    // Applies the default values for the arguments flagged in the mask.
    public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot, boolean isImportant, String uri, int mask, DefaultConstructorMarker defaultConstructorMarker) {

        // Each bit replaces one argument, from 1 for useHtml to 32 for uri; a defaulted name is
        // empty, not null.
        this(
                (mask & 1) != 0 ? false : useHtml,
                (mask & 2) != 0 ? "" : name,
                (mask & 4) != 0 ? null : image,
                (mask & 8) != 0 ? false : isBot,
                (mask & 16) != 0 ? false : isImportant,
                (mask & 32) != 0 ? null : uri
        );
    }
}
