/*
 * Plays both ends of a licence check through ServiceCheckLicense. The asking app sends a request
 * to the full app's copy of the service, that copy replies with a not-licensed intent, and the
 * reply, once run, completes the observer. Robolectric records started services instead of running
 * them, so each hop is read with getNextStartedService and run by building the service from that
 * intent.
 */
package com.fenvolia.common.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class ServiceCheckLicenseTest {

    @Test
    public void theFullAppAnswersNotLicensedAndTheAskingAppKeepsTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the full package so the request has an installed target.
        PackageInfo full = new PackageInfo();
        full.packageName = "com.fenvolia.full";
        full.applicationInfo = new ApplicationInfo();
        full.applicationInfo.packageName = full.packageName;
        shadowOf(app.getPackageManager()).installPackage(full);

        // The test observer subscribes now, but the answer arrives only after both service hops
        // below.
        TestObserver<Object> answer = ServiceCheckLicense.forceCheckLicenses(app, "com.fenvolia.full", "publicKey").test();
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals("com.fenvolia.full", request.getComponent().getPackageName());

        // the full app runs the same service: the licence server stand-in refuses
        Robolectric.buildService(ServiceCheckLicense.class, request).create().startCommand(0, 1);
        // The full app's side answers by starting a service back in the asking app.
        Intent reply = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName(), reply.getComponent().getPackageName());
        // The reply is addressed to the asking app and names it in IS_NOT_LICENSED.
        assertEquals(app.getPackageName(), reply.getStringExtra(ServiceCheckLicense.IS_NOT_LICENSED));

        // Running the reply in the asking app completes the check as Unlicensed with the message
        // shown, and the kept answer then makes isLicensedDefaultTrue return false.
        Robolectric.buildService(ServiceCheckLicense.class, reply).create().startCommand(0, 2);
        answer.awaitTerminalEvent(10, TimeUnit.SECONDS);
        answer.assertValue(new UnlockStatus(UnlockStatusResult.Unlicensed, "Received response from full version app: not licensed"));
        assertFalse(ServiceCheckLicense.isLicensedDefaultTrue(app, app.getPackageName()));
    }
}
