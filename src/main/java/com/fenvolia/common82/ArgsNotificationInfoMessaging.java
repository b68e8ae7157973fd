package com.fenvolia.common82;

// What MessagingStyleApplier makes a conversation of: the messages, and the name and icon of the own user
public final class ArgsNotificationInfoMessaging {
    private final NotificationInfoMessages messages;
    private final String myName;
    private final String myIcon;
    private final boolean groupConversation;

    public ArgsNotificationInfoMessaging(NotificationInfoMessages messages, String myName, String myIcon, boolean groupConversation) {
        this.messages = messages;
        this.myName = myName;
        this.myIcon = myIcon;
        this.groupConversation = groupConversation;
    }

    public NotificationInfoMessages getMessages() {
        return messages;
    }

    public String getMyName() {
        return myName;
    }

    public String getMyIcon() {
        return myIcon;
    }

    public boolean isGroupConversation() {
        return groupConversation;
    }
}
