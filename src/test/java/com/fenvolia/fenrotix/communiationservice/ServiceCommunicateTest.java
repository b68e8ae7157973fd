/*
 * Checks both sides of ServiceCommunicate. On the sending side, communicate must address a
 * started-service intent to the named app's ServiceCommunicate. On the receiving side, the
 * Communication is rebuilt from the type-name and JSON extras and then run. An unknown type or
 * truncated JSON must not be run. Ping.ran is static, so it is reset before each test.
 */
package com.fenvolia.fenrotix.communiationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.fenvolia.fenrotix.communication.Ping;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceCommunicateTest {
    @Before
    public void clear() {
        // Resets the static field so that a value left by an earlier test can't pass an assertion
        // here.
        Ping.ran = null;
    }

    // The service's worker hands it each started intent
    private static void arrive(Intent intent) {
        // Creates the service with the intent, then calls onHandleIntent directly on the test
        // thread, so any execute has already run when this returns.
        Robolectric.buildService(ServiceCommunicate.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void objectSentToAnAppRunsThereOnArrival() {
        Ping ping = new Ping();
        ping.text = "hello";
        ServiceCommunicate.communicate(ping, "AutoNotification");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The app name "AutoNotification" becomes the package com.fenvolia.autonotification, and
        // the class name stays ServiceCommunicate.
        assertEquals(new ComponentName("com.fenvolia.autonotification", ServiceCommunicate.class.getName()), sent.getComponent());
        // Sending must not run the communication in the sending app.
        assertNull(Ping.ran);

        // Points the same intent at this app's own service so it plays the receiving side; the
        // Ping in its extras arrives with text "hello".
        arrive(sent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ServiceCommunicate.class)));
        assertEquals("hello", Ping.ran);
    }

    @Test
    public void unknownTypeOrBrokenDataIsReportedNotRun() {
        // The first intent's type name matches no class, and the second intent's JSON is cut off.
        // Neither may throw out of onHandleIntent, and Ping.ran must stay null.
        arrive(new Intent().putExtra("com.fenvolia.fenrotix.EXTRA_DATA_TYPE", "NoSuchCommunication").putExtra("com.fenvolia.fenrotix.EXTRA_DATA", "{}"));
        arrive(new Intent().putExtra("com.fenvolia.fenrotix.EXTRA_DATA_TYPE", "Ping").putExtra("com.fenvolia.fenrotix.EXTRA_DATA", "{\"text\":"));
        assertNull(Ping.ran);
    }
}
