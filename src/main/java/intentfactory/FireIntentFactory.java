/*
 * Maps each incoming intent to a new IntentSendCommand built with the stored context; run narrows
 * the declared return type from IntentTaskerActionPluginDynamic.
 */
package intentfactory;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoappshub.intent.IntentSendCommand;
import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;

import functions.Functions;

/**
 * The hub's one action: a fire intent is a send command.
 */
public class FireIntentFactory implements Functions.Mapper<Intent, IntentTaskerActionPluginDynamic> {
    /**
     * Protected, so that subclasses can read or replace the context.
     */
    protected Context context;

    public FireIntentFactory(Context context) {
        this.context = context;
    }

    @Override
    public IntentSendCommand run(Intent intent) {
        return new IntentSendCommand(context, intent);
    }
}
