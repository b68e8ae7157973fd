/*
 * Ties the shared Tasker query receiver to this app by returning a new QueryIntentFactory on each
 * call.
 */
package com.fenvolia.autoappshub.broadcastreceiver;

import android.content.Context;

import intentfactory.QueryIntentFactory;

public class BroadcastReceiverQuery extends com.fenvolia.common.tasker.BroadcastReceiverQuery {
    @Override
    protected QueryIntentFactory getIntentFactory(Context c) {
        return new QueryIntentFactory(c);
    }
}
