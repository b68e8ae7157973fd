/*
 * Hands each started action to AsyncRunner.runInBackground and stops the service when the action
 * is done. stopSelf with the start id stops the service only if no later start has come in, so
 * overlapping starts keep it alive until the last one finishes.
 */
package com.fenvolia.common.tasker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;

import java.util.HashMap;

import async.AsyncRunner;
import functions.Functions;

/**
 * Runs fired actions in the background, one stop request per start.
 */
public abstract class ServiceLongRunningTaskerAction extends Service {
    protected Context context;

    protected abstract Functions.Mapper<Intent, ? extends IntentTaskerActionPluginDynamic> getIntentFactory(Context context);

    protected abstract void notifyException(Exception ex);

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, before any onStartCommand, which the background task relies on.
        context = this;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        AsyncRunner.runInBackground(() -> {
            try {
                // The variables the action fills go into a map that is then discarded; nothing is
                // reported back.
                getIntentFactory(context).run(intent).fire(new HashMap<>());
            } catch (Exception e) {
                notifyException(e);
            } finally {
                stopSelf(startId);
            }
        });
        // The service is not restarted after being killed, so an interrupted action is not
        // retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
