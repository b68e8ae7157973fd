/*
 * Runs NotificationAction objects in a background IntentService by sending them through an intent
 * as a class name, an id and a JSON payload, then rebuilding them with Gson on the worker thread.
 * Callers of startAction get a Completable backed by a CompletableSubject kept in a static map
 * under the action id. onHandleIntent completes it after execute returns, or fails it when the
 * action can't be rebuilt. Intents started without startAction, such as those forwarded by the
 * trampoline activity, have no map entry and just run.
 */
package com.fenvolia.common.genericactions;

import notificationactions.NotificationAction;
import notificationactions.PendingActionMap;
import callbacks.ResultCallback;
import io.reactivex.subjects.CompletableSubject;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.App;
import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.Util;
import com.fenvolia.common82.NotificationInfo;
import com.fenvolia.common82.ServiceStarter;

public class ServiceGenericActions extends IntentService {
    public ServiceGenericActions() {
        super("ServiceNotificationActions");
    }

    private static PendingActionMap pendingActions;

    /**
     * Must be registered before the service is started, or the worker could finish the action
     * first, find no entry, and the result would be lost.
     */
    private static CompletableSubject startPendingAction(NotificationAction action) {
        CompletableSubject pendingAction = CompletableSubject.create();
        getPendingActions().put(action.getId(), pendingAction);
        return pendingAction;
    }

    /**
     * Removes the entry before resolving it, so each subject is signalled at most once; an id with
     * no entry is ignored.
     */
    private static void runPendingAction(String id, ResultCallback result) {
        CompletableSubject pendingAction = (CompletableSubject) getPendingActions().get(id);
        if (pendingAction == null)
            return;

        getPendingActions().remove(id);
        result.run(pendingAction);
    }

    private static void failPendingAction(String id, Throwable exception) {
        runPendingAction(id, pendingAction -> {
            ((CompletableSubject) pendingAction).onError(exception);
        });
    }

    private static void completePendingAction(NotificationAction action) {
        runPendingAction(action.getId(), pendingAction -> ((CompletableSubject) pendingAction).onComplete());
    }

    /**
     * Returns null instead of throwing when any field is empty, the class is missing or isn't a
     * NotificationAction, or Gson yields null; the class is loaded without being initialized at
     * this point.
     */
    public static NotificationAction createAction(String id, String className, String json, Bundle extras) {
        try {
            if (Util.isEmpty(id))
                return null;
            if (Util.isEmpty(className))
                return null;
            if (Util.isEmpty(json))
                return null;
            Class<?> actionClass = Class.forName(className, false, ServiceGenericActions.class.getClassLoader());
            if (!NotificationAction.class.isAssignableFrom(actionClass))
                return null;
            NotificationAction action = (NotificationAction) GsonHolder.getGson().fromJson(json, actionClass);
            if (action == null)
                return null;
            // The id comes from its own extra, which keeps it equal to the key startPendingAction
            // used in the map.
            action.setId(id);
            action.setOriginalExtras(extras);
            return action;
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
            return null;
        }
    }

    private static final String EXTRA_CLASS_NAME = "EXTRA_CLASS_NAME";
    private static final String EXTRA_JSON_PAYLOAD = "com.fenvolia.common.EXTRA_JSON_PAYLOAD";
    private static final String EXTRA_ID = "EXTRA_ID";

    public static NotificationAction createActionFromIntent(Intent intent) {
        if (intent == null)
            return null;
        return createAction(
                intent.getStringExtra(EXTRA_ID),
                intent.getStringExtra(EXTRA_CLASS_NAME),
                intent.getStringExtra(EXTRA_JSON_PAYLOAD),
                intent.getExtras());
    }

    /**
     * Synchronized lazy creation, so the caller's thread and the service worker share one map.
     */
    private static synchronized PendingActionMap getPendingActions() {
        if (pendingActions == null) {
            pendingActions = new PendingActionMap();
        }
        return pendingActions;
    }

    /**
     * Builds an explicit intent to this service whose extras hold the bundle from Util.toBundle
     * plus the class name and id that createActionFromIntent reads back.
     */
    public static Intent createActionIntent(NotificationAction action) {
        App context = App.getInstance();
        Bundle extras = Util.toBundle(action);
        extras.putString(EXTRA_CLASS_NAME, action.getClass().getName());
        extras.putString(EXTRA_ID, action.getId());
        Intent intent = new Intent(context, ServiceGenericActions.class);
        intent.putExtras(extras);
        return intent;
    }

    public static io.reactivex.Completable startAction(NotificationAction action) {
        CompletableSubject pending = startPendingAction(action);
        startActionService(createActionIntent(action));
        return pending;
    }

    public static void startActionService(Intent intent) {
        if (intent == null)
            return;
        App context = App.getInstance();
        intent.setComponent(new ComponentName(context, ServiceGenericActions.class));
        ServiceStarter.startServiceCompat(context, intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        // Goes foreground with its own notification channel before the action runs.
        NotificationInfo.startForegroundServiceIfNeeded(this, "Background Action", notificationInfo -> {
            ((NotificationInfo) notificationInfo).setChannelId("generic_background_service")
                    .setChannelName("Generic Background")
                    .setChannelDescription("Some actions need to be ran in the background which have to create this notification to run");
        });
        // The id is read on its own so the waiting caller can still be failed when the action
        // can't be rebuilt.
        String id = intent.getStringExtra(EXTRA_ID);
        NotificationAction action = createActionFromIntent(intent);
        if (action == null) {
            failPendingAction(id, new RuntimeException("Generic Action Not Found: " + id));
            return;
        }
        action.execute(this);
        completePendingAction(action);
    }
}
