/*
 * Receives FenroTix broadcasts and hands each intent to the first registered action whose action
 * string matches, and offers static helpers that send license and achievement requests. The action
 * list is static and built once per process, on the first onReceive, from three common actions
 * plus any a subclass adds in fillSpecificActions. The action and extra names here are the shared
 * protocol the actions use to build and read intents.
 */
package com.fenvolia.fenrotix;

import callables.ArgumentCallable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.Util;

public class BroadcastReceiverFenroTix extends BroadcastReceiver {

    public static final String ACTION_SEND_COMMAND = "com.example.fenrotix.ACTION_SEND_COMMAND";
    public static final String EXTRA_COMMAND = "com.example.fenrotix.EXTRA_COMMAND";

    public static final String ACTION_CHECK_FENROTIX_LICENSE = "com.example.fenrotix.ACTION_CHECK_FENROTIX_LICENSE";
    public static final String ACTION_CHECK_FENROTIX_LICENSE_RESPONSE = "com.example.fenrotix.ACTION_CHECK_FENROTIX_LICENSE_RESPONSE";

    public static final String ACTION_QUERY_COMPATIBILITY = "com.example.fenrotix.ACTION_QUERY_COMPATIBILITY";
    public static final String ACTION_RESPONSE_COMPATIBILITY = "com.example.fenrotix.ACTION_RESPONSE_COMPATIBILITY";

    public static final String ACTION_SEND_ACHIEVEMENT_DATA = "com.example.fenrotix.ACTION_SEND_ACHIEVEMENT_DATA";

    public static final String EXTRA_VERSION_NAME = "com.example.fenrotix.EXTRA_VERSION_NAME";
    public static final String EXTRA_IS_UNLOCKED = "com.example.fenrotix.EXTRA_IS_UNLOCKED";
    public static final String EXTRA_PACKAGE_NAME = "com.example.fenrotix.EXTRA_PACKAGE_NAME";
    public static final String EXTRA_DATA = "com.example.fenrotix.EXTRA_DATA";
    public static final String EXTRA_DATA_TYPE = "com.example.fenrotix.EXTRA_DATA_TYPE";
    public static final String EXTRA_LEADERBOARD_SCORE = "com.example.fenrotix.EXTRA_LEADERBOARD_SCORE";

    public static final String ACTION_GENERIC = "com.example.fenrotix.ACTION_GENERIC";

    /**
     * Shared by every receiver instance; the actions keep the Context passed to the first
     * onReceive.
     */
    private static BroadcastReceiverFenroTixActions actions;

    /**
     * The broadcast is asynchronous, so the returned value is the stored result of an earlier
     * response, not of this request. It stays false until some response has said otherwise.
     */
    public static boolean checkFenroTixLicense(Context context) {
        final BroadcastReceiverFenroTixActionRequestArgumentsCheckLicense request = new BroadcastReceiverFenroTixActionRequestArgumentsCheckLicense(context.getPackageName());
        BroadcastReceiverFenroTixActionCheckLicense checkLicense = new BroadcastReceiverFenroTixActionCheckLicense(context);
        checkLicense.request(request);
        return BroadcastReceiverFenroTixActionCheckLicenseResponse.isLicensed(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one list. If the callable throws, the
     * exception is reported and the list is kept as it is, never rebuilt.
     */
    private static synchronized BroadcastReceiverFenroTixActions getActions(final Context context, ArgumentCallable<BroadcastReceiverFenroTixActions> callable) {
        if (actions == null) {
            actions = new BroadcastReceiverFenroTixActions();
            try {
                actions.addAll(callable.call(actions));
            } catch (Exception e) {
                Util.handleException(context, e);
            }
        }
        return actions;
    }

    /**
     * Fire-and-forget: sends the unlocked count along with this app's package, and no reply is
     * handled here.
     */
    public static void sendAchievementsData(Context context, int achievementsUnlockedCount) {
        final BroadcastReceiverFenroTixActionRequestArgumentsSendAchievementData request = new BroadcastReceiverFenroTixActionRequestArgumentsSendAchievementData(achievementsUnlockedCount, context.getPackageName());
        BroadcastReceiverFenroTixActionSendAchievementData sendAchievementData = new BroadcastReceiverFenroTixActionSendAchievementData(context);
        sendAchievementData.request(request);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        BroadcastReceiverFenroTixActions actions = getActions(context, new ArgumentCallable<BroadcastReceiverFenroTixActions>() {

            @Override
            public BroadcastReceiverFenroTixActions call(BroadcastReceiverFenroTixActions list) throws Exception {
                list.add(new BroadcastReceiverFenroTixActionEnableDisableApp(context));
                list.add(new BroadcastReceiverFenroTixActionCheckLicenseResponse(context));
                list.add(new BroadcastReceiverFenroTixActionQueryCompatibility(context));
                fillSpecificActions(context, list);
                return list;
            }
        });
        // Stops at the first action that claims the intent, so registration order decides which
        // handler wins when two actions share an action string.
        for (BroadcastReceiverFenroTixAction action : actions) {
            if (action.execute(intent)) break;
        }
    }

    /**
     * Hook for subclasses to register extra actions. It runs once, inside the first build of the
     * shared list, after the common actions are added.
     */
    protected void fillSpecificActions(Context context, BroadcastReceiverFenroTixActions actions) {

    }
}
