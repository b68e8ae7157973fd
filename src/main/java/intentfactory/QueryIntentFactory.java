/*
 * Maps each query intent to a new IntentCommand built with the stored context, one new object per
 * call; run narrows the declared return type from IntentTaskerConditionPlugin.
 */
package intentfactory;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoappshub.intent.IntentCommand;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;

import functions.Functions;

/**
 * The hub's one condition: a query is for the command condition.
 */
public class QueryIntentFactory implements Functions.Mapper<Intent, IntentTaskerConditionPlugin> {
    private Context context;

    public QueryIntentFactory(Context context) {
        this.context = context;
    }

    @Override
    public IntentCommand run(Intent intent) {
        return new IntentCommand(context, intent);
    }
}
