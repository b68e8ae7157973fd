/*
 * Checks a license across two installed apps: a lite app starts this service inside the full app,
 * which verifies with LicenseRequest and then starts the same service class back in the lite app
 * with the verdict. On the lite side the verdict is stored in shared preferences under per-package
 * keys and posted as an UnlockStatus on EventBus, which is also what forceCheckLicenses waits on.
 * checkLicences skips the round trip while a stored positive result is inside a 7-day window, and
 * isLiteWithUnlocker caches its answer for 3 seconds. A single onStart handles both request and
 * reply, chosen by the extras the intent carries.
 */
package com.fenvolia.common.license;

import events.EventWaiter;
import licensing.LicenseRequest;

import io.reactivex.Single;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolia.common.DrawableIds;
import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common82.NotificationInfo;
import com.fenvolia.common82.ServiceStarter;
import com.fenvolia.log.ActivityLogTabs;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Keep
public class ServiceCheckLicense extends Service {
    /**
     * Intent action and extra key for a positive reply, and prefix of the stored per-package flag;
     * as an extra it carries the replying app's package name.
     */
    public static final String IS_LICENSED = "islicensed";
    public static final String IS_NOT_LICENSED = "isnotlicensed";
    public static final String LICENSE_TIME = "licenseTime";
    /**
     * Extra key for the public key that the full app passes to LicenseRequest.
     */
    public static final String LICENSED_APP_PUBLIC_KEY = "blaslsi";
    public static final String CALLBACK_SERVICE_PACKAGE = "callbackservice";
    /**
     * Class name used in both directions, so each app must declare this service under exactly this
     * name.
     */
    public static final String CALLBACK_SERVICE_CLASS = "com.fenvolia.common.license.ServiceCheckLicense";
    public static final int LITE_VERSION_NOTIFICATION_ID = 12321;
    private static final String LITE_CHECKING_BABY = "liteCheckingBaby";
    private static final String LITE_CACHED = "liteCached";

    private static final String LICENSE = "License";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Goes foreground before any work, with a notification saying the license is being
        // checked.
        CommonUtilsKt.startForegroundCompat(this, 293991729
                , new NotificationInfo(this).setId("ServiceCheckLicenseForeground").setTitle("License Checker").setText("Checking License...").setIconResource(DrawableIds.notificationIcon).getNotification()
        );
        // A lite app asks this app to verify its license and report back to the caller's service.
        if (intent.hasExtra(CALLBACK_SERVICE_PACKAGE) && intent.hasExtra(LICENSED_APP_PUBLIC_KEY)) {
            Log.v(LICENSE, "Received request from lite app");
            String publicKey = intent.getStringExtra(LICENSED_APP_PUBLIC_KEY);
            LicenseRequest licenseRequest = new LicenseRequest(this, publicKey);
            final String callbackPackage = intent.getStringExtra(CALLBACK_SERVICE_PACKAGE);
            // Either outcome starts this same service class in the caller's package, with the
            // verdict extra set to this app's package name, which the receiving side uses as the
            // key to store under.
            licenseRequest.check(() -> {
                Intent callbackIntent = new Intent();
                callbackIntent.setClassName(callbackPackage, CALLBACK_SERVICE_CLASS);
                callbackIntent.putExtra(IS_LICENSED, getPackageName());
                ServiceStarter.startServiceCompat(ServiceCheckLicense.this, callbackIntent);
            }, () -> {
                Intent callbackIntent = new Intent();
                callbackIntent.setClassName(callbackPackage, CALLBACK_SERVICE_CLASS);
                callbackIntent.putExtra(IS_NOT_LICENSED, getPackageName());
                ServiceStarter.startServiceCompat(ServiceCheckLicense.this, callbackIntent);
            }, 3);
        }
        if (intent.hasExtra(IS_LICENSED)) {
            ActivityLogTabs.logLicensing(this, "Received response from full version app: licensed");
            // Announces the unlock only when this app's stored flag was not already true, so
            // repeated positive replies don't broadcast again; the flag is written afterwards.
            if (!isLicensedDefaultFalse(this, getPackageName())) {
                broadcastFullUnlocked(this);
                broadcastEventUnlockStatus(UnlockStatus.Companion.createLicensed());
                Util.cancelNotification(this, LITE_VERSION_NOTIFICATION_ID);
            }
            setLicensed(this, intent.getStringExtra(IS_LICENSED), true);
        }
        if (intent.hasExtra(IS_NOT_LICENSED)) {
            ActivityLogTabs.logLicensing(this, "Received response from full version app: not licensed");
            setLicensed(this, intent.getStringExtra(IS_NOT_LICENSED), false);
            broadcastEventUnlockStatus(new UnlockStatus(UnlockStatusResult.Unlicensed, "Received response from full version app: not licensed"));
        }

        stopSelf();
    }

    private static void broadcastEventUnlockStatus(UnlockStatus unlockStatus) {
        EventBus.getDefault().post(unlockStatus);
    }

    /**
     * Sends the unlock both as a local broadcast with no extras and as a system-wide broadcast
     * carrying this app's package name.
     */
    public static void broadcastFullUnlocked(Context c) {
        LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent(IS_LICENSED));
        Intent i = new Intent(IS_LICENSED);
        i.putExtra(IS_LICENSED, c.getPackageName());
        c.sendBroadcast(i);
    }

    /**
     * When the stored flag is true and checkDaysPassed returns false for its timestamp with 7
     * days, posts Licensed from cache; otherwise runs forceCheckLicenses, posts its result and
     * hands errors, such as the 20-second timeout, to DialogRx.
     */
    public static void checkLicences(final Context context, final String packageName, final String licensedAppPublicKey) {
        boolean licensedDefaultFalse = isLicensedDefaultFalse(context, packageName);
        boolean licensedOldEnough = SharedPreferencesHelper.checkDaysPassed(context, getLicensedTimePref(packageName), 7, false);
        if (licensedDefaultFalse && !licensedOldEnough) {
            broadcastEventUnlockStatus(new UnlockStatus(UnlockStatusResult.Licensed, null));
            return;
        }

        forceCheckLicenses(context, packageName, licensedAppPublicKey)
                .subscribe(unlockStatus -> broadcastEventUnlockStatus((UnlockStatus) unlockStatus),
                        error -> DialogRx.handleError((Throwable) error));
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package isn't installed, which maps to
     * false.
     */
    public static boolean doesPackageExists(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Emits one UnlockStatus: Unlicensed at once, also stored, when the full app is missing;
     * CantCheck when offline or when starting the remote service throws SecurityException;
     * otherwise the status the reply posts on EventBus, or a timeout error after 20 seconds.
     */
    public static Single forceCheckLicenses(final Context context, final String packageName, final String licensedAppPublicKey) {
        if (!doesPackageExists(context, packageName)) {
            String error = packageName + " not present to check license";
            ActivityLogTabs.logLicensing(context, error);
            setLicensed(context, packageName, false);
            return Single.just(new UnlockStatus(UnlockStatusResult.Unlicensed, error));
        }
        if (Util.isOnlineNoSSIDCheck(context)) {
            Intent intent = new Intent();
            // Targets the service inside the full app and tells it which package to call back and
            // which public key to use.
            intent.setClassName(packageName, CALLBACK_SERVICE_CLASS);
            intent.putExtra(CALLBACK_SERVICE_PACKAGE, context.getPackageName());
            intent.putExtra(LICENSED_APP_PUBLIC_KEY, licensedAppPublicKey);
            try {
                // Subscribe to the answer before asking for it, so the reply can't be missed.
                Single ret = EventWaiter.waitForEvent(
                        new EventWaiter<UnlockStatus>() {
                            @Subscribe(threadMode = ThreadMode.BACKGROUND)
                            @Override
                            public void onReceiveEvent(UnlockStatus event) {
                                super.onReceiveEvent(event);
                            }
                        }).timeout(20L, TimeUnit.SECONDS);

                ServiceStarter.startServiceCompat(context, intent);
                ActivityLogTabs.logLicensing(context, "Started License Checking service");
                return ret;
            } catch (SecurityException securityException) {
                String error = "Cant' verify license: " + securityException.toString();
                ActivityLogTabs.logInternal(context, error, LICENSE);
                Log.v(LICENSE, error);
                return Single.just(new UnlockStatus(UnlockStatusResult.CantCheck, error));
            }
        }
        String error = "Can't check license for " + packageName + ": no internet connection.";
        ActivityLogTabs.logLicensing(context, error);
        return Single.just(new UnlockStatus(UnlockStatusResult.CantCheck, error));
    }

    /**
     * Keys are the constant followed by the package name, e.g. package a.b is stored under
     * islicenseda.b.
     */
    private static String getLicensedPref(String packageName) {
        return IS_LICENSED + packageName;
    }

    private static String getLicensedTimePref(String packageName) {
        return LICENSE_TIME + packageName;
    }

    public static boolean isLicensed(Context context, String packageName, boolean defaultIfNoLastCheckTime) {
        return SharedPreferencesHelper.getBooleanOrDefault(context, getLicensedPref(packageName), defaultIfNoLastCheckTime);
    }

    public static boolean isLicensedDefaultFalse(Context context, String packageName) {
        return isLicensed(context, packageName, false);
    }

    public static boolean isLicensedDefaultTrue(Context context, String packageName) {
        return isLicensed(context, packageName, true);
    }

    // Re-checks only when the last check is old enough; otherwise returns the cached result.
    public static synchronized boolean isLiteWithUnlocker(Context context, String packageName, String licensedAppPublicKey) {
        // With the 3-second threshold, a call at t=0 computes and caches the answer and a call at
        // t=1 reuses it; synchronized stops concurrent callers from checking at the same moment.
        boolean doCheck = SharedPreferencesHelper.checkSecondsPassed(context, LITE_CHECKING_BABY, 3);
        if (!doCheck) {
            return SharedPreferencesHelper.getBoolean(context, LITE_CACHED);
        } else {
            // The cached answer is the negation of Util.isUnlocked.
            boolean result = !Util.isUnlocked(context, packageName, false, licensedAppPublicKey);
            SharedPreferencesHelper.putBoolean(context, LITE_CACHED, result);
            SharedPreferencesHelper.putNow(context, LITE_CHECKING_BABY);
            return result;
        }
    }

    /**
     * The timestamp is written only for a positive result, so the 7-day window in checkLicences
     * counts from the last confirmed license.
     */
    private static void setLicensed(Context context, String packageName, boolean isLicensed) {
        SharedPreferencesHelper.putBoolean(context, getLicensedPref(packageName), isLicensed);
        if (isLicensed)
            SharedPreferencesHelper.putNow(context, getLicensedTimePref(packageName));
    }
}
