package com.fenvolia.common.tasker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * A command text; after the first "=:=" come its parameters, separated by "=:=".
 */
public class Command {
    public static final String SEPARATOR = "=:=";
    private String message;

    public Command(String message) {
        this.message = message;
    }

    @TaskerVariable(Label = "Command", Name = "command")
    public String getMessage() {
        return message;
    }

    // Sent to the hub's receiver, which stores it as the last received command
    public static void sendCommandToFenroTix(Context context, String command) {
        Intent intent = new Intent("com.example.fenrotix.ACTION_SEND_COMMAND").putExtra("com.example.fenrotix.EXTRA_COMMAND", command);
        intent.setComponent(new ComponentName("com.example.autoappshub", "com.fenvolia.autoappshub.broadcastreceiver.BroadcastReceiverFenroTix"));
        context.sendBroadcast(intent);
    }

    @Override
    public String toString() {
        return message;
    }
}
