/*
 * Maps Tasker's query intent to a condition plugin and lets the plugin answer it, filling a bundle
 * with the extras it returns.
 */
package com.fenvolia.common.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import functions.Functions;

/**
 * Answers Tasker's condition query: satisfied, unsatisfied or unknown, with the variables.
 */
public abstract class BroadcastReceiverQuery extends BroadcastReceiver {
    protected abstract Functions.Mapper<Intent, ? extends IntentTaskerConditionPlugin> getIntentFactory(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle resultExtras = new Bundle();
        // query writes its variables into resultExtras and returns the result code for Tasker.
        int resultCode = getIntentFactory(context).run(intent).query(resultExtras);
        // The code and the filled bundle go back to Tasker, with no result data string.
        setResult(resultCode, null, resultExtras);
    }
}
