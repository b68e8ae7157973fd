/*
 * Lets the user choose a notification channel through DialogRx and labels each channel by its id;
 * the title and help text come from context string resources.
 */
package com.fenvolia.common.activity;

import android.app.NotificationChannel;

import com.fenvolia.common.LogCategory;
import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.Single;

public class BrowseForNotificationChannel extends BrowseForRx<NotificationChannel> {
    @Override
    public String getTitle() {
        return this.context.getString(LogCategory.notificationChannelTitle);
    }

    @Override
    public String getItemLabel(NotificationChannel item) {
        // The stored label is the channel id, not its user-visible name.
        return item.getId();
    }

    @Override
    public Single createRxTask() {
        return DialogRx.chooseNotificationChannel(this.context);
    }

    @Override
    public String getHelpText() {
        return this.context.getString(LogCategory.notificationChannelHelp);
    }

    protected BrowseForNotificationChannel() {
        super(null, 0, null);
    }
}
