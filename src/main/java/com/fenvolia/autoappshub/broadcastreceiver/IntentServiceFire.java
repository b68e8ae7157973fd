/*
 * Ties the shared Tasker fire service to this app by returning a new FireIntentFactory on each
 * call.
 */
package com.fenvolia.autoappshub.broadcastreceiver;

import android.content.Context;

import intentfactory.FireIntentFactory;

public final class IntentServiceFire extends com.fenvolia.common.tasker.IntentServiceFire {

    @Override
    protected FireIntentFactory getIntentFactory(Context context) {
        return new FireIntentFactory(context);
    }
}
