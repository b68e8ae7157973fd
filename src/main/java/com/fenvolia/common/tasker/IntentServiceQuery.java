package com.fenvolia.common.tasker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import functions.Functions;

/**
 * The condition query when Tasker starts the plug-in as a service: the answer goes to Tasker's
 * result receiver.
 */
public abstract class IntentServiceQuery extends IntentService {
    public IntentServiceQuery() {
        super("IntentServiceQuery");
    }

    protected abstract Functions.Mapper<Intent, ? extends IntentTaskerConditionPlugin> getIntentFactory(Context context);

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle resultExtras = new Bundle();
        int resultCode = getIntentFactory(this).run(intent).query(resultExtras);
        IntentTaskerPlugin.sendToResultReceiver(intent, resultCode, resultExtras);
    }
}
