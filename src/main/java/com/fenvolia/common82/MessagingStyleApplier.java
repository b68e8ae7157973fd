/*
 * Attaches a messaging-style layout to a Notification.Builder, built from the conversation data in
 * a NotificationInfo. The builder is left untouched below Android N, when there are no messaging
 * arguments, or when the message list is empty. The user's own name falls back to a fixed default
 * and is rendered as HTML when the notification asks for it. On Android P and newer that name
 * becomes a Person with an optional icon; on older versions it is passed to the style as plain
 * text. Messages are then added in list order.
 */
package com.fenvolia.common82;

import android.app.Notification;
import android.app.Person;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.web.ImageManagerKt;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class MessagingStyleApplier {
    private final NotificationInfo notificationInfo;

    public MessagingStyleApplier(NotificationInfo notificationInfo) {
        Intrinsics.checkNotNullParameter(notificationInfo, "notificationInfo");
        this.notificationInfo = notificationInfo;
    }

    public final void applyMessagingStyle(Notification.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.N)) {
            return;
        }
        ArgsNotificationInfoMessaging argsMessaging = this.notificationInfo.getArgsMessaging();
        if (argsMessaging == null) {
            return;
        }
        NotificationInfoMessages messages = argsMessaging.getMessages();
        if (messages == null || messages.size() == 0) {
            return;
        }
        CharSequence myName = argsMessaging.getMyName();
        // An empty or missing name falls back to the default sender name. For example, a blank
        // name becomes "Me".
        String defaultSenderName = (myName == null || myName.length() == 0) ? NotificationDefaults.getDefaultSenderName() : argsMessaging.getMyName();
        if (defaultSenderName == null) {
            defaultSenderName = NotificationDefaults.getDefaultSenderName();
        }
        CharSequence myDisplayName = NotificationDefaults.toDisplayText(defaultSenderName, this.notificationInfo.isUseHtml());
        // Guards against toDisplayText returning null, which keeps the style's name non-null.
        if (myDisplayName == null) {
            myDisplayName = NotificationDefaults.getDefaultSenderName();
        }
        Notification.MessagingStyle messagingStyle;
        if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.P)) {
            // The fixed key marks this Person as the local user. It is flagged important and not a
            // bot.
            Person.Builder personBuilder = PersonBuilderFactory.createBuilder().setName(myDisplayName).setImportant(true).setBot(false).setKey("ownuserandnooneelse");
            String myIcon = argsMessaging.getMyIcon();
            // The icon string is decoded at the default size of 256 by 256. A null result leaves
            // the Person without an icon.
            Icon icon = myIcon != null ? ImageManagerKt.toIcon(myIcon, NotificationDefaults.getIconSize(), NotificationDefaults.getIconSize()) : null;
            if (icon != null) {
                personBuilder.setIcon(icon);
            }
            NoOpHelper.noOp();
            messagingStyle = PersonMessagingStyleFactory.createMessagingStyle(personBuilder.build());
        } else {
            messagingStyle = CharSequenceMessagingStyleFactory.createMessagingStyle(myDisplayName);
        }
        // The notification title becomes the conversation title, rendered as HTML under the same
        // flag as the name.
        messagingStyle.setConversationTitle(NotificationDefaults.toDisplayText(this.notificationInfo.getTitle(), this.notificationInfo.isUseHtml()));
        Iterator<NotificationInfoMessage> it = messages.iterator();
        while (it.hasNext()) {
            // Messages are added in iterator order.
            messagingStyle.addMessage(it.next().getMessage());
        }
        if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.P)) {
            // The conversation counts as a group when flagged so, or when isEnabledString accepts
            // the notification's icon URL.
            messagingStyle.setGroupConversation(argsMessaging.isGroupConversation() || CommonUtilsKt.isEnabledString(this.notificationInfo.getIconUrl()));
        }
        // The style is set on the builder only after every message has been added.
        builder.setStyle(messagingStyle);
    }
}
