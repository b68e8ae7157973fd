/*
 * A list of NotificationInfoMessage items, the messages ArgsNotificationInfoMessaging carries.
 */
package com.fenvolia.common82;

import java.util.ArrayList;

public final class NotificationInfoMessages extends ArrayList<NotificationInfoMessage> {
}
