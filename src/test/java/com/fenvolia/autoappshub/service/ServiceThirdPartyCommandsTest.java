/*
 * Plays a third-party app against ServiceThirdPartyCommands. Each intent carries an action,
 * optional extras and a pending intent created in the tool's name, and a freshly built service
 * handles it on the test thread. A command or registration from an app not yet allowed is not
 * stored; instead it raises an authorize notification tagged with the app's package. Tapping a
 * button of that notification replays the saved intent into ServiceAuthorizeThirdParty, and the
 * answer decides whether later sends from the app go through. Most tests check the last received
 * command read through lastCommand.
 */
package com.fenvolia.autoappshub.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import app.fenrotix.FenroTixLastCommand;

import com.fenvolia.autoappshub.thirdparty.ThirdPartyApps;
import com.fenvolia.common.tasker.Command;
import com.fenvolia.common.tasker.FenroTixThirdParty.RegisteredCommand;
import com.fenvolia.common.tasker.LastReceivedCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The test plays a third-party app sending commands to the hub, and the user answering its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceThirdPartyCommandsTest {
    /**
     * Package of the fake app installed before each test; notifications for it are tagged with
     * this name.
     */
    private static final String TOOL = "com.example.tool";
    /**
     * Extra that holds the command text or the list of commands to register.
     */
    private static final String EXTRA_COMMAND = "com.fenvolia.fenrotix.EXTRA_COMMAND";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installTool() {
        // The label is required because the notification text and the toast name the app by it,
        // "Tool".
        PackageInfo tool = new PackageInfo();
        tool.packageName = TOOL;
        tool.applicationInfo = new ApplicationInfo();
        tool.applicationInfo.packageName = TOOL;
        tool.applicationInfo.nonLocalizedLabel = "Tool";
        shadowOf(app.getPackageManager()).installPackage(tool);
    }

    @Test
    public void commandOfAnAppNotAllowedWaitsUntilTheUserAuthorizesIt() {
        send(fromTool("com.fenvolia.fenrotix.ACTION_SEND_COMMAND").putExtra(EXTRA_COMMAND, "say=:=first"));
        // While the app is not allowed, its command is held back and doesn't become the last
        // command.
        assertNotEquals("say=:=first", lastCommand());
        Notification asked = authorizeNotification().getNotification();
        assertEquals("Tool wants to send FenroTix commands. Authorize?", asked.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // tap finds actions by their title; Reject is at index 1.
        assertEquals("Reject", asked.actions[1].title.toString());

        tap("Authorize");
        assertEquals("Tool can now send FenroTix commands", ShadowToast.getTextOfLatestToast());
        // Answering the notification removes it.
        assertNull(authorizeNotification());
        send(fromTool("com.fenvolia.fenrotix.ACTION_SEND_COMMAND").putExtra(EXTRA_COMMAND, "say=:=second"));
        // Once authorized, a new command goes straight through.
        assertEquals("say=:=second", lastCommand());
    }

    @Test
    public void rejectedAppIsNotAskedAgainAndItsCommandsAreDropped() {
        // ACTION_AUTHORIZE asks for authorization without any command.
        send(fromTool("com.fenvolia.fenrotix.ACTION_AUTHORIZE"));
        tap("Reject");
        assertNull(authorizeNotification());
        send(fromTool("com.fenvolia.fenrotix.ACTION_SEND_COMMAND").putExtra(EXTRA_COMMAND, "say=:=rejected"));
        // A rejected app gets no second notification, even when it sends a command.
        assertNull(authorizeNotification());
        assertNotEquals("say=:=rejected", lastCommand());
    }

    @Test
    public void commandsRegisteredByAnAllowedAppAreKeptUnderIt() {
        ArrayList<RegisteredCommand> commands = new ArrayList<>();
        commands.add(new RegisteredCommand("Say", "say", new ArrayList<>(Collections.singletonList("text")), false));
        send(fromTool("com.fenvolia.fenrotix.ACTION_REGISTER_COMMANDS").putParcelableArrayListExtra(EXTRA_COMMAND, commands));
        // A registration from an app that isn't allowed stores nothing; it only raises the
        // notification answered below.
        assertTrue(ThirdPartyApps.load(app).isEmpty());

        tap("Authorize");
        // The registration is sent again after authorizing, and this time it is kept.
        send(fromTool("com.fenvolia.fenrotix.ACTION_REGISTER_COMMANDS").putParcelableArrayListExtra(EXTRA_COMMAND, commands));
        // Key "say" with one argument yields the filter "say=:=", the key plus the separator that
        // command texts use, as in "say=:=first".
        assertEquals("say=:=", ThirdPartyApps.load(app).get(app, TOOL).getCustomCommands().get("say").getCommandFilter());
    }

    @Test
    public void intentsWithoutExtrasOrWithoutActionAreDropped() {
        // Compares with whatever was stored before, since an earlier send may already have set a
        // last command.
        String before = lastCommand();
        // Has an action but no extras.
        send(new Intent("com.fenvolia.fenrotix.ACTION_SEND_COMMAND").setClassName(app, ServiceThirdPartyCommands.class.getName()));
        // Has neither action nor extras.
        send(new Intent().setClassName(app, ServiceThirdPartyCommands.class.getName()));
        assertEquals(before, lastCommand());
    }

    // The tool's own pending intent goes along: its creator names the sender
    private Intent fromTool(String action) {
        PendingIntent own = PendingIntent.getBroadcast(app, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
        // The pending intent is built with the test application's context, so its creator is set
        // to TOOL here to make the service see the tool as the sender.
        shadowOf(own).setCreatorPackage(TOOL);
        return new Intent(action).setClassName(app, ServiceThirdPartyCommands.class.getName()).putExtra("com.fenvolia.fenrotix.EXTRA_PENDING_INTENT", own);
    }

    private static void send(Intent intent) {
        // Builds a new service for each intent and handles it on the test thread, so every send
        // ends before the next line runs.
        Robolectric.buildService(ServiceThirdPartyCommands.class, intent).create().get().onHandleIntent(intent);
    }

    /**
     * Returns null when no active notification carries the tool's tag; tests use this to see that
     * it was dismissed or never shown.
     */
    private StatusBarNotification authorizeNotification() {
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (TOOL.equals(shown.getTag())) {
                return shown;
            }
        }
        return null;
    }

    // The user taps a button of the notification: its pending intent starts the service it names
    private void tap(String button) {
        // Requires the authorize notification to be showing.
        Notification asked = authorizeNotification().getNotification();
        for (Notification.Action action : asked.actions) {
            if (button.equals(action.title.toString())) {
                Intent intent = shadowOf(action.actionIntent).getSavedIntent();
                // Every button must target ServiceAuthorizeThirdParty; the saved intent is then
                // handled by hand, as the system would start it.
                assertEquals(ServiceAuthorizeThirdParty.class.getName(), intent.getComponent().getClassName());
                Robolectric.buildService(ServiceAuthorizeThirdParty.class, intent).create().get().onHandleIntent(intent);
                // Runs queued main-thread work, such as the toast, before the caller checks it.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    static String lastCommand() {
        // The stored update is cast to Command to read its message; a null result means nothing
        // has been received. The helper is package-visible because ServiceFenroTixCommandsTest
        // uses it too.
        LastReceivedCommand last = FenroTixLastCommand.getLastCommand(RuntimeEnvironment.getApplication(), null);
        return last == null ? null : ((Command) last.getUpdate()).getMessage();
    }
}
