/*
 * Acts as Tasker for the plug-in tests. edit opens an editor activity with an action and optional
 * stored settings, lets a callback play the user, finishes the activity and returns its result
 * intent. fireSendCommand sends the fire broadcast, runs the service that broadcast started until
 * it stops itself, and returns the re-query request it broadcast. query and send deliver ordered
 * broadcasts whose final receiver copies the result code and extras into the instance fields,
 * which variable reads.
 */
package com.fenvolia.autoappshub.intent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.fenvolia.autoappshub.service.ServiceLongRunningTaskerActionFenroTix;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays Tasker: opens a plug-in editor and takes its result, sends fire and query intents.
 */
class TaskerHost {
    /**
     * Set by the final receiver of the last send, and 0 until then.
     */
    int resultCode;
    /**
     * Null until a send completes; getResultExtras(true) makes it non-null after that.
     */
    Bundle resultExtras;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // The editor's result intent after the user set it up and left
    static Intent edit(Class<? extends Activity> editor, String action, Bundle settings, java.util.function.Consumer<Activity> user) {
        Intent intent = new Intent(action).setClass(app(), editor);
        if (settings != null) {
            intent.putExtra(IntentTaskerPlugin.EXTRA_BUNDLE, settings);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(editor, intent).setup();
        user.accept(controller.get());
        // The result intent is read only after finish, so it includes whatever the editor sets
        // while finishing.
        controller.get().finish();
        return shadowOf(controller.get()).getResultIntent();
    }

    @SuppressWarnings("unchecked")
    static <T extends Preference> T preference(Activity editor, String key) {
        // The cast is unchecked: if the caller's T does not match the preference's type, a
        // ClassCastException comes at the assignment. The editor must be a PreferenceActivity.
        return (T) ((PreferenceActivity) editor).findPreference(key);
    }

    // Fires the send-command action as Tasker does; returns the re-query request it makes
    static Intent fireSendCommand(String command) throws InterruptedException {
        Bundle settings = new Bundle();
        settings.putString("CommandText", command);
        // Cleared so that only this firing's broadcasts are scanned for the re-query request.
        shadowOf(app()).clearBroadcastIntents();
        new TaskerHost().send(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").putExtra(IntentTaskerPlugin.EXTRA_BUNDLE, settings));
        // The intent of the service the fire broadcast started is replayed into a service instance
        // built here.
        Intent service = shadowOf(app()).getNextStartedService();
        Service running = Robolectric.buildService(ServiceLongRunningTaskerActionFenroTix.class, service).create().startCommand(0, 1).get();
        // Polls up to 3000 times at 10 ms until the service stops itself. If it times out, the
        // broadcast scan still runs.
        for (int i = 0; i < 3000 && !shadowOf(running).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (IntentTaskerPlugin.ACTION_REQUEST_QUERY.equals(sent.getAction())) {
                return sent;
            }
        }
        throw new AssertionError("no re-query request");
    }

    // Tasker's query for the condition with these settings, answering a re-query request
    TaskerHost query(Bundle settings, Intent requestQuery) {
        Intent query = new Intent("com.twofortyfouram.locale.intent.action.QUERY_CONDITION")
                .putExtra(IntentTaskerPlugin.EXTRA_PASS_THROUGH_DATA, requestQuery.getBundleExtra(IntentTaskerPlugin.EXTRA_PASS_THROUGH_DATA));
        if (settings != null) {
            query.putExtra(IntentTaskerPlugin.EXTRA_BUNDLE, settings);
        }
        return send(query);
    }

    String variable(String name) {
        // Throws NullPointerException if no send has completed or if the result has no variables
        // bundle.
        return resultExtras.getBundle(IntentTaskerPlugin.EXTRA_VARIABLES).getString(name);
    }

    // An ordered broadcast as Tasker sends it; the plug-in's answer lands in resultCode / resultExtras
    TaskerHost send(Intent intent) {
        // The broadcast is ordered, with a final result receiver and an initial code of 0 and no
        // extras, so a plug-in that sets nothing leaves resultCode at 0.
        app().sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent received) {
                resultCode = getResultCode();
                resultExtras = getResultExtras(true);
            }
        }, null, 0, null, null);
        // Draining the main looper delivers the broadcast and runs the final receiver before send
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }
}
