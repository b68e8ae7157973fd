/*
 * Stores the leaderboard score an app sends in shared preferences. Each sending package gets its
 * own key, and a later send overwrites the earlier one.
 */
package actions;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTix;
import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActionSendAchievementData;

/**
 * Records an app's leaderboard score (its number of unlocked achievements) under its package.
 */
public class ActionSendAchievementData extends BroadcastReceiverFenroTixActionSendAchievementData {

    public ActionSendAchievementData(Context context) {
        super(context);
    }

    @Override
    protected void executeSpecific(Intent intent) {
        String packageName = intent.getStringExtra(BroadcastReceiverFenroTix.EXTRA_PACKAGE_NAME);
        // A broadcast without the score extra stores 0.
        int score = intent.getIntExtra(BroadcastReceiverFenroTix.EXTRA_LEADERBOARD_SCORE, 0);
        // The key is the extra's constant followed by the package name, so each app's score is
        // kept apart.
        SharedPreferencesHelper.putInt(context, BroadcastReceiverFenroTix.EXTRA_LEADERBOARD_SCORE + packageName, score);
        log("Got achievement data from " + packageName + ": " + score);
    }
}
