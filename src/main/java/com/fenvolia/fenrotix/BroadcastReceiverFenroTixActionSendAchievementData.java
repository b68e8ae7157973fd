package com.fenvolia.fenrotix;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver to send leaderboard information required from achievements
 */
public class BroadcastReceiverFenroTixActionSendAchievementData extends BroadcastReceiverFenroTixAction<BroadcastReceiverFenroTixActionRequestArgumentsSendAchievementData> {

    public BroadcastReceiverFenroTixActionSendAchievementData(Context context) {
        super(context);
    }

    @Override
    public String getAction() {
        return "com.example.fenrotix.ACTION_SEND_ACHIEVEMENT_DATA";
    }

    @Override
    protected Direction getDirection() {
        // This request goes from the app to FenroTix, the opposite way from the enable, generic
        // and compatibility actions.
        return Direction.AppToFenroTix;
    }

    @Override
    public void fillRequestIntent(Intent intent, BroadcastReceiverFenroTixActionRequestArgumentsSendAchievementData requestArguments) {
        // The score and the sending package are the only data carried.
        intent.putExtra("com.example.fenrotix.EXTRA_LEADERBOARD_SCORE", requestArguments.score);
        intent.putExtra("com.example.fenrotix.EXTRA_PACKAGE_NAME", requestArguments.packageName);
    }

    @Override
    protected void executeSpecific(Intent intent) {
        // Nothing runs on receipt in this class.
        return;
    }
}
