/*
 * Ties the shared Tasker fire receiver to this app by returning a new FireIntentFactory on each
 * call.
 */
package com.fenvolia.autoappshub.broadcastreceiver;

import android.content.Context;

import intentfactory.FireIntentFactory;

public class BroadcastReceiverFire extends com.fenvolia.common.tasker.BroadcastReceiverFire {
    @Override
    protected FireIntentFactory getIntentFactory(Context c) {
        return new FireIntentFactory(c);
    }
}
