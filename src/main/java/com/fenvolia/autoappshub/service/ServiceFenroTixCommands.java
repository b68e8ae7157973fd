/*
 * Takes command text from the EXTRA_COMMAND_TEXT extra and stores it as the last received command.
 * Null or empty text is ignored, and the foreground setup runs before either check.
 */
package com.fenvolia.autoappshub.service;

import app.fenrotix.FenroTixLastCommand;

import android.app.IntentService;
import android.content.Intent;

import com.fenvolia.common.tasker.Command;
import com.fenvolia.common82.NotificationInfo;

public final class ServiceFenroTixCommands extends IntentService {

    public ServiceFenroTixCommands() {
        super("ServiceFenroTixCommands");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationInfo.startForegroundServiceIfNeeded(this);
        if (intent == null) {
            return;
        }
        String commandText = intent.getStringExtra("EXTRA_COMMAND_TEXT");
        if (commandText == null || commandText.length() == 0) {
            return;
        }

        FenroTixLastCommand.setLastReceivedCommand(this, new Command(commandText));
    }
}
