/*
 * Common base for this app's dynamic Tasker action intents. It fixes the long-running service to
 * ServiceLongRunningTaskerActionFenroTix and the variable name prefix to "aa". Subclasses such as
 * IntentSendCommand add their input class, outputs and config activity.
 */
package com.fenvolia.autoappshub.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoappshub.service.ServiceLongRunningTaskerActionFenroTix;
import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public abstract class IntentTaskerActionPluginDynamicBase<TInput extends TaskerDynamicInput>
        extends IntentTaskerActionPluginDynamic<TInput> {
    public IntentTaskerActionPluginDynamicBase(Context context) {
        super(context);
    }

    public IntentTaskerActionPluginDynamicBase(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public Class getLongRunningServiceClass() {
        return ServiceLongRunningTaskerActionFenroTix.class;
    }

    @Override
    protected String getVarNamePrefix() {
        return "aa";
    }

}
