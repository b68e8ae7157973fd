package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common82.TaskerQueryMessage;

import java.util.HashMap;

/**
 * A condition Tasker queries: satisfied when the last received update (or the one whose message id
 * the query carries) meets the condition's settings; its variables go back to Tasker.
 */
public abstract class IntentTaskerConditionPlugin extends IntentTaskerPlugin {
    public static final int RESULT_CONDITION_SATISFIED = 16;
    public static final int RESULT_CONDITION_UNSATISFIED = 17;
    public static final int RESULT_CONDITION_UNKNOWN = 18;
    // The update the last query looked at
    protected TaskerQueryMessage update;

    public IntentTaskerConditionPlugin(Context context) {
        super(context);
    }

    public IntentTaskerConditionPlugin(Context context, Intent intent) {
        super(context, intent);
    }

    protected abstract TaskerQueryMessage getLastReceivedUpdate();

    protected abstract boolean isSatisfied(TaskerQueryMessage update);

    // The variables of the satisfying update
    public abstract void fillLocalVarsAndValues(HashMap<String, String> localVars);

    public Bundle getPassThroughData() {
        return intent.getBundleExtra(EXTRA_PASS_THROUGH_DATA);
    }

    // -1 when the query doesn't come from a re-query request
    public int getMessageId() {
        Bundle passThroughData = getPassThroughData();
        return passThroughData == null ? -1 : passThroughData.getInt(EXTRA_MESSAGE_ID, -1);
    }

    // Puts the variables into resultExtras when satisfied; without settings the state is unknown
    public int query(Bundle resultExtras) {
        if (!hasTaskerBundle()) {
            return RESULT_CONDITION_UNKNOWN;
        }
        update = getLastReceivedUpdate();
        if (update == null || !isSatisfied(update)) {
            return RESULT_CONDITION_UNSATISFIED;
        }
        HashMap<String, String> localVars = new HashMap<>();
        fillLocalVarsAndValues(localVars);
        resultExtras.putBundle(EXTRA_VARIABLES, getVariablesBundle(localVars));
        return RESULT_CONDITION_SATISFIED;
    }
}
