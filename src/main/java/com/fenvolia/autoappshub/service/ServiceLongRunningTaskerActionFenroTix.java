/*
 * Plugs app-specific parts into the long-running Tasker action service: an AutoAppsIntentFactory
 * built from the given context, and exception reporting through Util.handleException with the base
 * class's context field.
 */
package com.fenvolia.autoappshub.service;

import android.content.Context;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ServiceLongRunningTaskerAction;

import intents.AutoAppsIntentFactory;

public class ServiceLongRunningTaskerActionFenroTix extends ServiceLongRunningTaskerAction
{

    @Override
    protected AutoAppsIntentFactory getIntentFactory(Context context) {
        return new AutoAppsIntentFactory(context);
    }

    @Override
    protected void notifyException(Exception ex) {
        Util.handleException(context, ex);
    }
}
