/*
 * Ties the shared Tasker query service to this app by returning a new QueryIntentFactory on each
 * call.
 */
package com.fenvolia.autoappshub.broadcastreceiver;

import android.content.Context;

import intentfactory.QueryIntentFactory;

public final class IntentServiceQuery extends com.fenvolia.common.tasker.IntentServiceQuery {

    @Override
    protected QueryIntentFactory getIntentFactory(Context context) {
        return new QueryIntentFactory(context);
    }
}
