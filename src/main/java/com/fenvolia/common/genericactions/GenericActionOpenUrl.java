/*
 * Notification action that opens a stored URL once ActivityRunner supplies an activity; the lambda
 * ignores that activity and uses the context given to execute.
 */
package com.fenvolia.common.genericactions;

import notificationactions.NotificationAction;

import android.content.Context;

import com.fenvolia.common.Util;
import com.fenvolia.reactive.ActivityRunner;

import kotlin.Unit;

public final class GenericActionOpenUrl extends NotificationAction {
    private final String url;

    public GenericActionOpenUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public void execute(final Context context) {
        ActivityRunner.runOnActivity(it -> {
            Util.openUrl(context, url);
            return Unit.INSTANCE;
        });
    }
}
