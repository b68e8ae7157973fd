package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.fenvolia.common.App;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class PlayStoreReferralTest {
    private static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";

    @Test
    public void aReferrerIsAcceptedOnceAndTheLaunchExtraAlwaysWins() {
        // The expected package is the utm_medium value of the referrer.
        playStoreReferrer("utm_source=hub&utm_medium=com.fenvolia.autonotification");
        resolve(new Intent()).assertValue("com.fenvolia.autonotification");
        // The same referrer is not accepted a second time.
        resolve(new Intent()).assertError(AppException.class);

        Intent launch = new Intent().putExtra("com.exampledev.common.EXTRA_PACKAGE_NAME", "com.fenvolia.other");
        // The extra is honoured even though the referrer has already been used.
        resolve(launch).assertValue("com.fenvolia.other");
    }

    @Test
    public void anotherDevelopersAppIsRefusedAndTheReferrerStaysOpen() {
        playStoreReferrer("utm_medium=org.other.app");
        TestObserver<String> refused = resolve(new Intent());
        refused.assertError(AppException.class);
        // The refusal carries this exact message.
        assertEquals("Not a exampledev app", refused.errors().get(0).getMessage());

        // A bare package name with no utm keys is also accepted. It succeeds here because the
        // earlier refusal did not use up the referrer.
        playStoreReferrer("com.fenvolia.autonotification");
        resolve(new Intent()).assertValue("com.fenvolia.autonotification");
    }

    @Test
    public void aReferrerAnswerOtherThanOkUnavailableOrUnsupportedEndsTheLookupWithAnError() {
        PlayStoreReferral referral = new PlayStoreReferral(new Intent());
        // Calls the listener directly with the error answer, without binding any service.
        new ReferrerListener(referral).onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR);
        TestObserver<Object> lookup = referral.getReferralSubject().test();
        lookup.awaitTerminalEvent(10, TimeUnit.SECONDS);
        lookup.assertError(AppException.class);
    }

    /**
     * Starts a lookup, runs pending main-looper work, then waits up to 10 seconds for the observer
     * to finish.
     */
    private static TestObserver<String> resolve(Intent intent) {
        TestObserver<String> observer = new PlayStoreReferral(intent).resolveReferralPackage().test();
        shadowOf(Looper.getMainLooper()).idle();
        observer.awaitTerminalEvent(10, TimeUnit.SECONDS);
        return observer;
    }

    // Plays the Play Store's install-referrer service
    private static void playStoreReferrer(String referrer) {
        // Sets up a fake store package, registers its referrer service for the bind action, and
        // maps binds of that action to a stub.
        ShadowPackageManager packageManager = shadowOf(App.getInstance().getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        packageManager.installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        packageManager.addServiceIfNotPresent(service);
        packageManager.addIntentFilterForService(service, new IntentFilter(ACTION));
        // Calling this again replaces the stub, so a later referrer takes over from the earlier
        // one.
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setComponent(service), service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        // Each request to c() gets the given referrer under the install_referrer
                        // key.
                        Bundle details = new Bundle();
                        details.putString("install_referrer", referrer);
                        return details;
                    }
                });
    }
}
