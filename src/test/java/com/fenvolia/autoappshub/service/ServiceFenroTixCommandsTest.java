/*
 * Checks that ServiceFenroTixCommands stores the text in an intent's EXTRA_COMMAND_TEXT extra as
 * the last received command, which is read back through ServiceThirdPartyCommandsTest's helper.
 */
package com.fenvolia.autoappshub.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceFenroTixCommandsTest {
    @Test
    public void commandTextFromAnotherAppBecomesTheLastReceivedCommand() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ServiceFenroTixCommands.class.getName())
                .putExtra("EXTRA_COMMAND_TEXT", "music=:=play");
        // onHandleIntent is called directly on the created service, so the work runs on the test
        // thread and ends before the assertion.
        Robolectric.buildService(ServiceFenroTixCommands.class, intent).create().get().onHandleIntent(intent);
        assertEquals("music=:=play", ServiceThirdPartyCommandsTest.lastCommand());
    }
}
