/*
 * Tests of the command condition plug-in through TaskerHost. The editor activity is driven to
 * produce a condition bundle and a blurb. A command fired through the send-command action yields a
 * re-query request, and a query with condition settings plus that request's pass-through data
 * returns a result code and variables. settings builds a condition bundle directly: the filter
 * goes under command, the variable names under variablenames, and each option key is set to true.
 */
package com.fenvolia.autoappshub.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import android.os.ResultReceiver;

import com.fenvolia.autoappshub.activity.ActivityConfigCommand;
import com.fenvolia.autoappshub.broadcastreceiver.IntentServiceQuery;
import com.fenvolia.autoappshub.thirdparty.ThirdPartyApps;
import com.fenvolia.common.tasker.FenroTixThirdParty;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentCommandTest {
    /**
     * These are the result codes a query answers with. The service test relies on 0 being none of
     * them, meaning no answer yet.
     */
    private static final int SATISFIED = 16, UNSATISFIED = 17, UNKNOWN = 18;

    private static Bundle settings(String filter, String names, String... options) {
        Bundle settings = new Bundle();
        settings.putString("command", filter);
        settings.putString("variablenames", names);
        // Options are flags: a listed option is present and true, and an option not listed is
        // absent.
        for (String option : options) {
            settings.putBoolean(option, true);
        }
        return settings;
    }

    @Test
    public void editedConditionIsSatisfiedByAMatchingCommandWithItsVariables() throws Exception {
        Intent edited = TaskerHost.edit(ActivityConfigCommand.class, "com.twofortyfouram.locale.intent.action.EDIT_CONDITION", null, activity -> {
            TaskerHost.<EditTextPreference>preference(activity, "command").setText("say=:=");
            TaskerHost.<EditTextPreference>preference(activity, "variablenames").setText("who,what");
        });
        assertEquals("Command: say=:=\nVariables: who,what", edited.getStringExtra(IntentTaskerPlugin.EXTRA_BLURB));
        // Each relevant-variable entry is the %-name and the plain name on two lines, for example
        // "%who\nwho".
        assertTrue(Arrays.asList(edited.getStringArrayExtra(IntentTaskerPlugin.EXTRA_RELEVANT_VARIABLES)).contains("%who\nwho"));
        Bundle condition = edited.getBundleExtra(IntentTaskerPlugin.EXTRA_BUNDLE);

        // The fired text splits on =:= into say, Ann and hello. After the matching say part, Ann
        // and hello fill who and what in order, and %command keeps the whole text.
        Intent requestQuery = TaskerHost.fireSendCommand("say=:=Ann=:=hello");
        TaskerHost tasker = new TaskerHost().query(condition, requestQuery);
        assertEquals(SATISFIED, tasker.resultCode);
        assertEquals("Ann", tasker.variable("%who"));
        assertEquals("hello", tasker.variable("%what"));
        assertEquals("say=:=Ann=:=hello", tasker.variable("%command"));
        // A shout filter does not match a say command.
        assertEquals(UNSATISFIED, new TaskerHost().query(settings("shout=:=", "who"), requestQuery).resultCode);
    }

    @Test
    public void editorShowsTheStoredCondition() {
        // The stored settings travel in the edit intent, and the editor must load the filter from
        // them. Without settings the field is null.
        TaskerHost.edit(ActivityConfigCommand.class, "com.twofortyfouram.locale.intent.action.EDIT_CONDITION", settings("on", "", "commandexact"), activity -> {
            assertEquals("on", TaskerHost.<EditTextPreference>preference(activity, "command").getText());
        });
        TaskerHost.edit(ActivityConfigCommand.class, "com.twofortyfouram.locale.intent.action.EDIT_CONDITION", null, activity ->
                assertNull(TaskerHost.<EditTextPreference>preference(activity, "command").getText()));
    }

    @Test
    public void pickingARegisteredCommandFillsTheCondition() {
        ThirdPartyApps apps = ThirdPartyApps.load(TaskerHost.app());
        // The registration for package com.other is saved so the editor's app and command lists
        // can offer it.
        apps.get(TaskerHost.app(), "com.other").setCustomCommand(new FenroTixThirdParty.RegisteredCommand("Say", "say", new ArrayList<>(Arrays.asList("who")), false));
        apps.save(TaskerHost.app());
        Intent edited = TaskerHost.edit(ActivityConfigCommand.class, "com.twofortyfouram.locale.intent.action.EDIT_CONDITION", null, activity -> {
            pick(TaskerHost.preference(activity, "commandapp"), "com.other");
            pick(TaskerHost.preference(activity, "commandid"), "say");
        });
        Bundle condition = edited.getBundleExtra(IntentTaskerPlugin.EXTRA_BUNDLE);
        // Picking fills the filter with the command id followed by =:=, and takes the variable
        // list from the registration.
        assertEquals("say=:=", condition.getString("command"));
        assertEquals("who", condition.getString("variablenames"));
        assertEquals("App: com.other\nCommand: Say", edited.getStringExtra(IntentTaskerPlugin.EXTRA_BLURB));
    }

    // As the list dialog does when the user picks an entry
    private static void pick(ListPreference preference, String value) {
        // A listener that returns false leaves the value unchanged, so a rejected pick is never
        // stored.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            preference.setValue(value);
        }
    }

    @Test
    public void optionsDecideTheMatch() throws Exception {
        Intent requestQuery = TaskerHost.fireSendCommand("Turn ON=:=lamp");
        // The default match is case-sensitive and need not start at the beginning: ON=:= occurs
        // inside Turn ON=:=lamp, but on=:= does not.
        assertEquals(SATISFIED, new TaskerHost().query(settings("ON=:=", ""), requestQuery).resultCode);
        assertEquals(UNSATISFIED, new TaskerHost().query(settings("on=:=", ""), requestQuery).resultCode);
        // With commandcaseinsensitive, turn on matches Turn ON.
        assertEquals(SATISFIED, new TaskerHost().query(settings("turn on", "", "commandcaseinsensitive"), requestQuery).resultCode);
        // commandexact requires the whole text, so Turn ON without =:=lamp fails.
        assertEquals(UNSATISFIED, new TaskerHost().query(settings("Turn ON", "", "commandexact"), requestQuery).resultCode);
        // The regex matches at the start: Turn, a space, the word ON, then =:= and the l of lamp.
        assertEquals(SATISFIED, new TaskerHost().query(settings("^Turn \\w+=:=l", "", "commandregex"), requestQuery).resultCode);
        // ^ON fails because the command starts with Turn.
        assertEquals(UNSATISFIED, new TaskerHost().query(settings("^ON", "", "commandregex"), requestQuery).resultCode);
        // Without a settings bundle the answer is unknown.
        assertEquals(UNKNOWN, new TaskerHost().query(null, requestQuery).resultCode);
    }

    @Test
    public void queryAsAServiceAnswersThroughTheResultReceiver() throws Exception {
        Intent requestQuery = TaskerHost.fireSendCommand("ping");
        int[] answer = {0};
        // This is the query TaskerHost.query builds, plus a ResultReceiver, handed straight to the
        // intent service instead of sent as a broadcast.
        Intent query = new Intent("com.twofortyfouram.locale.intent.action.QUERY_CONDITION")
                .putExtra(IntentTaskerPlugin.EXTRA_BUNDLE, settings("ping", ""))
                .putExtra(IntentTaskerPlugin.EXTRA_PASS_THROUGH_DATA, requestQuery.getBundleExtra(IntentTaskerPlugin.EXTRA_PASS_THROUGH_DATA))
                .putExtra(IntentTaskerPlugin.EXTRA_RESULT_RECEIVER, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        answer[0] = resultCode;
                    }
                });
        Robolectric.buildIntentService(IntentServiceQuery.class, query).create().startCommand(0, 1);
        // The one-element array lets the callback pass the code to this loop, which waits up to
        // about thirty seconds for a nonzero value.
        for (int i = 0; i < 3000 && answer[0] == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(SATISFIED, answer[0]);
    }

    @Test
    public void arrayVariableTakesAllParameters() throws Exception {
        Intent requestQuery = TaskerHost.fireSendCommand("list=:=a=:=b");
        // With variablearray, every parameter after list goes to the first name as %item1 and
        // %item2, and the second name, unused, gets nothing.
        TaskerHost tasker = new TaskerHost().query(settings("list=:=", "item,unused", "variablearray"), requestQuery);
        assertEquals("a", tasker.variable("%item1"));
        assertEquals("b", tasker.variable("%item2"));
        assertNull(tasker.variable("%unused"));
    }
}
