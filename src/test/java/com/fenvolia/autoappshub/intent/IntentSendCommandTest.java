/*
 * Edits the send-command action in its editor and checks its blurb, and that CommandText is listed
 * for variable replacement. It then fires the action and queries the condition with an empty
 * settings bundle, expecting code 16 and the fired text in %command.
 */
package com.fenvolia.autoappshub.intent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.EditTextPreference;

import com.fenvolia.autoappshub.activity.ActivityConfigCommand;
import com.fenvolia.autoappshub.activity.ActivityConfigSendCommand;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentSendCommandTest {
    @Test
    public void firedActionStoresTheCommandAndAsksTaskerToRequery() throws Exception {
        Intent edited = TaskerHost.edit(ActivityConfigSendCommand.class, "com.twofortyfouram.locale.intent.action.EDIT_SETTING", null, activity ->
                TaskerHost.<EditTextPreference>preference(activity, "CommandText").setText("lights=:=%room"));
        assertEquals("Command: lights=:=%room", edited.getStringExtra(IntentTaskerPlugin.EXTRA_BLURB));
        // The replace-keys extra names the bundle key whose %room Tasker substitutes before
        // firing.
        assertEquals("CommandText", edited.getBundleExtra(IntentTaskerPlugin.EXTRA_BUNDLE).getString(IntentTaskerPlugin.EXTRA_VARIABLE_REPLACE_KEYS));

        Intent requestQuery = TaskerHost.fireSendCommand("lights=:=kitchen");
        // The re-query request names the condition editor's activity, so that condition is the one
        // queried again.
        assertEquals(ActivityConfigCommand.class.getName(), requestQuery.getStringExtra(IntentTaskerPlugin.EXTRA_ACTIVITY));
        // The bundle is empty, not null: a null bundle answers 18, as IntentCommandTest shows,
        // while empty settings are satisfied here.
        TaskerHost tasker = new TaskerHost().query(new android.os.Bundle(), requestQuery);
        assertEquals(16, tasker.resultCode);
        assertEquals("lights=:=kitchen", tasker.variable("%command"));
    }
}
