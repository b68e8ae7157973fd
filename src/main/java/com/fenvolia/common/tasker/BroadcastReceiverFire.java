/*
 * Maps Tasker's fire intent to the action's dynamic plugin intent, only to learn the action's
 * long-running service class, and then starts that service.
 */
package com.fenvolia.common.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;

import functions.Functions;

/**
 * Receives Tasker's fire intent and hands it to the action's long-running service.
 */
public abstract class BroadcastReceiverFire extends BroadcastReceiver {
    protected abstract Functions.Mapper<Intent, ? extends IntentTaskerActionPluginDynamic> getIntentFactory(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        IntentTaskerActionPluginDynamic taskerIntent = getIntentFactory(context).run(intent);
        // A copy of the incoming intent keeps its action and extras, and setClass points that copy
        // at the service.
        context.startService(new Intent(intent).setClass(context, taskerIntent.getLongRunningServiceClass()));
    }
}
