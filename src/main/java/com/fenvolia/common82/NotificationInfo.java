/*
 * Collects a notification's settings through setters that each return this, so the calls can be
 * chained, and builds the Notification only in getNotification. That method registers a channel on
 * Android O and later, picks the small icon and adds up to two buttons. It then lets each extender
 * and MessagingStyleApplier change the builder, and sets the touch and delete intents.
 * notifyAutomaticType posts the result, lets the extenders update, and schedules a cancel when a
 * timeout is set. startForegroundServiceIfNeeded makes a low-priority notification for a service,
 * and CompanionCallback handles the outcome of a companion device search.
 */
package com.fenvolia.common82;

import actions.GenericAction;
import callbacks.ResultCallback;
import dialogs.ProgressSpinner;
import icons.ActionIcon;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.text.Html;

import com.fenvolia.common.App;
import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.DrawableIds;
import com.fenvolia.common.Util;
import com.fenvolia.common.genericactions.ActivityGenericActions;
import com.fenvolia.common.genericactions.ServiceGenericActions;
import com.fenvolia.common8.ArgsNotificationInfoMedia;

import java.util.List;
import java.util.Objects;

/**
 * Builds and posts the app's own notifications. The id is the notification's tag, so posting again
 * with the same id replaces it and cancelNotification(context, id) removes it.
 */
public class NotificationInfo {
    /**
     * Picks which kind of PendingIntent createPendingIntent makes; only Service is checked, so a
     * null type is treated as Activity.
     */
    public enum NotificationInfoActionType { Activity, Service }

    /**
     * The fixed number paired with the tag when posting and cancelling, so notifications differ
     * only by id; all those with a null id share one place.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * A different number from NOTIFICATION_ID, so cancelNotification, which cancels only number 1,
     * never removes the foreground notification.
     */
    private static final int FOREGROUND_ID = 2;

    private final Context context;
    private String title;
    private String text;
    private String id;
    /**
     * Uses the Notification priority scale, and createChannel also turns it into the channel
     * importance.
     */
    private int priority;
    /**
     * Also used as the channel's visible name when setChannelName was not called.
     */
    private String channelId = "Notifications";
    private String channelName;
    private String channelDescription;
    /**
     * 0 means unset; getNotification then falls back to iconResource and then to
     * DrawableIds.notificationIcon.
     */
    private int statusBarIcon;
    private int iconResource;
    /**
     * Set on the channel and on the builder; on Android O and later the channel's setting is the
     * one the system uses.
     */
    private long[] vibrationPattern;
    private boolean dismissOnTouch;
    private boolean defaultSound;
    private boolean useHtml;
    private String iconUrl;
    /**
     * Milliseconds; 0 or less posts no cancel job.
     */
    private long timeout;
    // Actions 1 and 2 are the buttons: index 0 and 1
    private final ActionIcon[] actionIcons = new ActionIcon[2];
    /**
     * Index i of each array describes button i. A button exists only where actionIntents[i] is
     * set, and its label, icon and type may stay null.
     */
    private final String[] actionLabels = new String[2];
    private final Intent[] actionIntents = new Intent[2];
    private final NotificationInfoActionType[] actionTypes = new NotificationInfoActionType[2];
    private GenericAction action;
    private GenericAction actionActivity;
    private GenericAction actionDelete;
    /**
     * Each provider builds an extender from this info twice: once in getNotification and again
     * after posting, in notifyAutomaticType.
     */
    private final ExtenderList extenders = new ExtenderList();
    private ArgsNotificationInfoMessaging argsMessaging;

    public NotificationInfo(Context context) {
        this.context = context;
    }

    /**
     * Null text, or useHtml false, returns the text unchanged. On Android N and later the legacy
     * mode flag is passed, and older versions take the one-argument form, so "<b>Hi</b>" comes
     * back as a bold "Hi" either way.
     */
    public static CharSequence html(boolean useHtml, String text) {
        if (!useHtml || text == null) {
            return text;
        }
        return AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.N) ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only the pair (id, NOTIFICATION_ID) is cancelled; a null id cancels the untagged one.
     */
    public static void cancelNotification(Context context, String id) {
        getManager(context).cancel(id, NOTIFICATION_ID);
    }

    /**
     * Null below Android O, where channels do not exist, so callers must check for null; the app
     * instance is used as the context.
     */
    public static List<NotificationChannel> getNotificationChannels() {
        return AndroidVersion.isSdkBelow(Build.VERSION_CODES.O) ? null : getManager(App.getInstance()).getNotificationChannels();
    }

    public static void startForegroundServiceIfNeeded(Service service) {
        // Uses a fixed English title and no extra configuration.
        startForegroundServiceIfNeeded(service, "Running in the background", null);
    }

    // A service started with startForegroundService (ServiceStarter) must go to the foreground soon after
    public static void startForegroundServiceIfNeeded(Service service, String title, ResultCallback<NotificationInfo> configure) {
        // Below that level nothing is posted and the method returns at once.
        if (!AndroidVersion.isSdkAtLeastForTarget(Build.VERSION_CODES.O)) {
            return;
        }
        // Priority -2 becomes channel importance 1, the minimum, in createChannel. configure runs
        // after these defaults, so it can replace the title, the priority or the channel.
        NotificationInfo info = new NotificationInfo(service).setTitle(title).setPriority(-2);
        if (configure != null) {
            configure.run(info);
        }
        // Posted under FOREGROUND_ID through startForegroundCompat rather than
        // notifyAutomaticType, so no timeout or extender update applies.
        CommonUtilsKt.startForegroundCompat(service, FOREGROUND_ID, info.getNotification());
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUseHtml() {
        return useHtml;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ArgsNotificationInfoMessaging getArgsMessaging() {
        return argsMessaging;
    }

    /**
     * True when any added provider is an ArgsNotificationInfoMedia, the media style's arguments.
     */
    public boolean willUseMediaStyle() {
        for (ExtenderProvider provider : extenders) {
            if (provider instanceof ArgsNotificationInfoMedia) {
                return true;
            }
        }
        return false;
    }

    /**
     * Buttons are added in index order with null intents skipped, so the builder's actions are
     * numbered 0 to count - 1. Example: intents {null, X} give count 1 and the result {0}, and X
     * is the builder's action 0.
     */
    public int[] getActionsToShowInMediaNotification() {
        int count = 0;
        for (Intent intent : actionIntents) {
            if (intent != null) {
                count++;
            }
        }
        int[] indices = new int[count];
        for (int i = 0; i < count; i++) {
            indices[i] = i;
        }
        return indices;
    }

    public NotificationInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationInfo setText(String text) {
        this.text = text;
        return this;
    }

    public NotificationInfo setId(String id) {
        this.id = id;
        return this;
    }

    public NotificationInfo setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationInfo setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public NotificationInfo setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public NotificationInfo setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
        return this;
    }

    public NotificationInfo setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
        return this;
    }

    public NotificationInfo setIconResource(int iconResource) {
        this.iconResource = iconResource;
        return this;
    }

    // Milliseconds of wait, buzz, wait, buzz...: "0,200,100,200"
    public NotificationInfo setVibrationPattern(String pattern) {
        // Each part is trimmed and parsed: "0, 200,100,200" gives {0, 200, 100, 200}. A part that
        // is not a number, including the single part of an empty string, makes Long.parseLong
        // throw NumberFormatException.
        String[] parts = pattern.split(",");
        vibrationPattern = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            vibrationPattern[i] = Long.parseLong(parts[i].trim());
        }
        return this;
    }

    public NotificationInfo setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public NotificationInfo setDefaultSound() {
        // No setter clears this once it is set.
        this.defaultSound = true;
        return this;
    }

    // Run by ServiceGenericActions when the notification is touched
    public NotificationInfo setAction(GenericAction action) {
        this.action = action;
        return this;
    }

    // Run through ActivityGenericActions when the notification is touched, for actions that start activities
    public NotificationInfo setActionActivity(GenericAction actionActivity) {
        this.actionActivity = actionActivity;
        return this;
    }

    /**
     * Run through ServiceGenericActions when the notification is dismissed, using slot 3.
     */
    public NotificationInfo setActionDelete(GenericAction actionDelete) {
        this.actionDelete = actionDelete;
        return this;
    }

    public NotificationInfo setAction1Icon(ActionIcon icon) {
        actionIcons[0] = icon;
        return this;
    }

    public NotificationInfo setAction1Label(String label) {
        actionLabels[0] = label;
        return this;
    }

    public NotificationInfo setAction1(Intent intent) {
        // Setting the intent is what makes button 1 appear; an icon, label or type alone adds
        // nothing.
        actionIntents[0] = intent;
        return this;
    }

    public NotificationInfo setAction1IntentType(NotificationInfoActionType type) {
        // If left null, the button starts an activity, since only Service is checked.
        actionTypes[0] = type;
        return this;
    }

    public NotificationInfo setAction2Icon(ActionIcon icon) {
        actionIcons[1] = icon;
        return this;
    }

    public NotificationInfo setAction2Label(String label) {
        actionLabels[1] = label;
        return this;
    }

    public NotificationInfo setAction2(Intent intent) {
        actionIntents[1] = intent;
        return this;
    }

    public NotificationInfo setAction2IntentType(NotificationInfoActionType type) {
        actionTypes[1] = type;
        return this;
    }

    // Media (ArgsNotificationInfoMedia) and other styles that extend the builder
    public NotificationInfo addExtender(ExtenderProvider provider) {
        extenders.add(provider);
        return this;
    }

    /**
     * Read back through getArgsMessaging by MessagingStyleApplier, which getNotification builds
     * with this object.
     */
    public NotificationInfo setArgsMessaging(ArgsNotificationInfoMessaging argsMessaging) {
        this.argsMessaging = argsMessaging;
        return this;
    }

    // The notification is cancelled this many milliseconds after it is posted, by CancelNotificationJob
    public NotificationInfo setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    // Requests of one notification differ by slot; the id keeps those of different notifications apart
    private PendingIntent createPendingIntent(Intent intent, NotificationInfoActionType type, int slot) {
        // Objects.hash(id, slot) is 961 + 31 * hash(id) + slot, so a null id gives 961 to 964 for
        // slots 0 to 3. Buttons use slots 0 and 1, the content intent uses 2 and the delete intent
        // uses 3; distinct codes keep equal intents from sharing one PendingIntent.
        int requestCode = Objects.hash(id, slot);
        // Starts from FLAG_UPDATE_CURRENT, so a PendingIntent that already exists for the same
        // request takes the new intent's extras.
        int flags = CommonUtilsKt.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, intent);
        if (type == NotificationInfoActionType.Service) {
            // From Android O the service is started through getForegroundService, the form allowed
            // to start a service from the background.
            return AndroidVersion.isSdkAtLeastForTarget(Build.VERSION_CODES.O) ? PendingIntent.getForegroundService(context, requestCode, intent, flags) : PendingIntent.getService(context, requestCode, intent, flags);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from outside one; addFlags also
        // changes the caller's intent.
        return PendingIntent.getActivity(context, requestCode, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), flags);
    }

    private String createChannel() {
        // Importance is priority + 3, capped at IMPORTANCE_HIGH (4): priority -2 gives 1, 0 gives
        // 3, and 2 gives 5, which is cut to 4.
        NotificationChannel channel = new NotificationChannel(channelId, channelName != null ? channelName : channelId, Math.min(NotificationManager.IMPORTANCE_HIGH, priority + 3));
        channel.setDescription(channelDescription);
        if (vibrationPattern != null) {
            channel.setVibrationPattern(vibrationPattern);
        }
        getManager(context).createNotificationChannel(channel);
        return channelId;
    }

    public Notification getNotification() {
        // On Android O and later a channel is required, so createChannel runs first and supplies
        // its id.
        Notification.Builder builder = AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.O) ? new Notification.Builder(context, createChannel()) : new Notification.Builder(context);
        // The icon falls back from statusBarIcon to iconResource to DrawableIds.notificationIcon.
        // The same text goes to the collapsed line and to BigTextStyle, which shows all of it when
        // expanded.
        builder.setSmallIcon(statusBarIcon != 0 ? statusBarIcon : iconResource != 0 ? iconResource : DrawableIds.notificationIcon)
                .setContentTitle(html(useHtml, title))
                .setContentText(html(useHtml, text))
                .setStyle(new Notification.BigTextStyle().bigText(html(useHtml, text)))
                .setPriority(priority)
                .setAutoCancel(dismissOnTouch);
        if (vibrationPattern != null) {
            builder.setVibrate(vibrationPattern);
        }
        if (defaultSound) {
            // This sets the builder's defaults to sound only.
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        for (int i = 0; i < actionIntents.length; i++) {
            if (actionIntents[i] != null) {
                // A button without an icon gets resource id 0.
                int icon = actionIcons[i] != null ? actionIcons[i].getResId() : 0;
                builder.addAction(new Notification.Action.Builder(icon, actionLabels[i], createPendingIntent(actionIntents[i], actionTypes[i], i)).build());
            }
        }
        // Media and messaging styles replace the big text style
        for (ExtenderProvider provider : extenders) {
            // Each provider makes its extender for this info and passes itself in as the
            // arguments.
            provider.getExtender(this).extend(builder, provider);
        }
        // Runs after the extenders, so if it sets a style, that style is the one the builder
        // keeps.
        new MessagingStyleApplier(this).applyMessagingStyle(builder);
        if (action != null) {
            builder.setContentIntent(createPendingIntent(ServiceGenericActions.createActionIntent(action), NotificationInfoActionType.Service, 2));
        }
        if (actionActivity != null) {
            // Replaces the content intent set from action when both are set, because it is applied
            // second.
            builder.setContentIntent(createPendingIntent(ActivityGenericActions.createIntent(actionActivity), NotificationInfoActionType.Activity, 2));
        }
        if (actionDelete != null) {
            builder.setDeleteIntent(createPendingIntent(ServiceGenericActions.createActionIntent(actionDelete), NotificationInfoActionType.Service, 3));
        }
        return builder.build();
    }

    public void notifyAutomaticType() {
        // Builds the notification anew on each call and posts it under tag id and NOTIFICATION_ID.
        getManager(context).notify(id, NOTIFICATION_ID, getNotification());
        for (ExtenderProvider provider : extenders) {
            // Each provider builds a fresh extender here, separate from the one used while
            // building.
            provider.getExtender(this).updateWithArgs(provider);
        }
        if (timeout > 0) {
            // Scheduled after posting, with the timeout and this notification's id.
            App.getJobManager().addJobInBackground(new CancelNotificationJob(timeout, id));
        }
    }

    /**
     * The spinner is dismissed on both outcomes. The chooser starts with request code 149, which the
     * activity's result handling must match.
     */
    static class CompanionCallback extends CompanionDeviceManager.Callback {
        /**
         * Dismissed in both callbacks: before the chooser starts, or after the failure message.
         */
        final ProgressSpinner spinner;
        final Activity activity;

        CompanionCallback(ProgressSpinner spinner, Activity activity) {
            super();
            this.spinner = spinner;
            this.activity = activity;
        }

        @Override
        public void onDeviceFound(IntentSender intentSender) {
            this.spinner.dismiss();
            // An empty fill-in intent, so nothing is added to the sender's intent.
            Intent intent = new Intent();
            try {
                // A SendIntentException is shown as a message, as onFailure shows its error.
                this.activity.startIntentSenderForResult(intentSender, 149, intent, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // The stack trace goes to the log and the exception text to the user.
                e.printStackTrace();
                Util.showMessage(this.activity, e.toString());
            }
        }

        @Override
        public void onFailure(CharSequence charSequence) {
            // The message is shown before the spinner is dismissed.
            Util.showMessage(this.activity, charSequence.toString());
            this.spinner.dismiss();
        }
    }
}
