/*
 * Builds the action from the incoming intent, fires it on the IntentService worker thread and
 * always reports back, whether it succeeds or fails.
 */
package com.fenvolia.common.tasker;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;

import java.util.HashMap;

import functions.Functions;

/**
 * Fires the action when Tasker starts the plug-in as a service: the result code and the variables
 * (%errmsg on failure) go to Tasker's result receiver.
 */
public abstract class IntentServiceFire extends IntentService {
    /**
     * One above RESULT_FIRST_USER, so it differs from RESULT_OK and RESULT_CANCELED.
     */
    public static final int RESULT_CODE_FAILED = Activity.RESULT_FIRST_USER + 1;

    public IntentServiceFire() {
        super("IntentServiceFire");
    }

    protected abstract Functions.Mapper<Intent, ? extends IntentTaskerActionPluginDynamic> getIntentFactory(Context context);

    @Override
    protected void onHandleIntent(Intent intent) {
        HashMap<String, String> localVars = new HashMap<>();
        int resultCode = Activity.RESULT_OK;
        try {
            getIntentFactory(this).run(intent).fire(localVars);
        } catch (Exception e) {
            resultCode = RESULT_CODE_FAILED;
            localVars.put("errmsg", String.valueOf(e.getMessage()));
        }
        Bundle resultExtras = new Bundle();
        // Variables are sent in both cases: the action's outputs on success, errmsg on failure,
        // each name with a leading %.
        resultExtras.putBundle(IntentTaskerPlugin.EXTRA_VARIABLES, IntentTaskerPlugin.getVariablesBundle(localVars));
        IntentTaskerPlugin.sendToResultReceiver(intent, resultCode, resultExtras);
    }
}
