/*
 * Supplies the inherited FenroTix broadcast receiver with three app-specific actions, each built
 * from the receiving Context, through the fillSpecificActions override, in the order they are
 * added.
 */
package com.fenvolia.autoappshub.broadcastreceiver;

import android.content.Context;

import com.fenvolia.fenrotix.BroadcastReceiverFenroTixActions;

import actions.ActionOne;
import actions.ActionSendAchievementData;
import actions.ActionSendCommand;

public class BroadcastReceiverFenroTix extends com.fenvolia.fenrotix.BroadcastReceiverFenroTix {
    @Override
    protected void fillSpecificActions(Context c, BroadcastReceiverFenroTixActions actions) {
        actions.add(new ActionOne(c));
        actions.add(new ActionSendCommand(c));
        actions.add(new ActionSendAchievementData(c));
    }
}
