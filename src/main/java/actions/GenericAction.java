package actions;

import notificationactions.NotificationAction;

// An action that a notification or an intent carries as JSON and ServiceGenericActions runs
public abstract class GenericAction extends NotificationAction {
}
