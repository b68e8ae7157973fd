/*
 * Decides whether the app runs as lite by combining several license sources and caching the answer
 * in shared preferences. resolveLite asks FenroTix first, then optionally the in-app billing flow,
 * then an unlock key, and rechecks only after a time interval that depends on the last result. The
 * in-app check is asynchronous: its subscriber writes the full flag under fullKey and reports
 * through an optional callback, and that flag is what isLite later reads.
 */
package com.fenvolia.common.billing;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.fenrotix.BroadcastReceiverFenroTix;
import com.fenvolia.common.App;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.license.ServiceCheckLicense;
import com.fenvolia.log.ActivityLogTabs;

public abstract class FullVersionLicense {

    /**
     * Preference key for the full flag; isLite returns the negation of the value stored here.
     */
    public static String fullKey = "isfull";// "isfull" for the full version

    static boolean isLiteState(Context context) {
        return isLite(context);
    }

    private static boolean isLite(Context context) {
        return !SharedPreferencesHelper.getBoolean(context, FullVersionLicense.fullKey);
    }

    /**
     * Returns the stored lite state right after starting the in-app check, so the value reflects
     * the result only if the billing flow finishes before the read; otherwise it is the earlier
     * stored state.
     */
    public static boolean verifyLicense(Context context, String licenseKey) {
        checkInAppLicense(context, licenseKey, null);

        return isLite(context);
    }

    /**
     * Same read as verifyLicense, but the callback also receives the lite result once the in-app
     * check finishes.
     */
    public static boolean verifyLicenseAsync(Context context, String licenseKey, ResultCallback callback) {
        checkInAppLicense(context, licenseKey, callback);

        return isLite(context);
    }

    /**
     * Returns the cached result unless the interval has elapsed: 10 seconds when the last result
     * was lite, 86,400 seconds (one day) when it was full. For example, after a full result, calls
     * within the next day skip every source.
     */
    public static synchronized boolean resolveLite(Context context, boolean checkInApp, String licenseKey, String unlockPreferenceName, String base64Properties) {
        boolean liteLast = SharedPreferencesHelper.getBooleanOrDefault(context, "liteCached", true);

        boolean hasNeedToCheckLicence = SharedPreferencesHelper.checkSecondsPassedReset(context, "liteCheckingBaby", liteLast ? 10 : 24 * 60 * 60, false, false);
        if (!hasNeedToCheckLicence) return liteLast;

        // Sources run in order: FenroTix, then in-app, then unlock key. Each later source runs
        // only while the result is still lite.
        boolean isLite = !BroadcastReceiverFenroTix.checkFenroTixLicense(context);
        ActivityLogTabs.logLicensing(context, "Lite from FenroTix: " + isLite);
        if ((isLite) && (checkInApp)) {
            isLite = verifyLicense(context, licenseKey);
            ActivityLogTabs.logLicensing(context, "Lite from In-App: " + isLite);
        }
        if ((isLite) && (unlockPreferenceName != null)) {
            isLite = !Util.checkUnlockKey(context, unlockPreferenceName, false, base64Properties);
            ActivityLogTabs.logLicensing(context, "Lite from Unlock Key: " + isLite);
        }

        // A forced lite result returns true before the cache and timestamp are written, so the
        // stored values stay as they were.
        if ((!isLite) && (Util.shouldForceLite(context))) {
            return true;
        }

        // Stores the result and the check time so that calls within the interval return early.
        SharedPreferencesHelper.putBoolean(context, "liteCached", isLite);
        SharedPreferencesHelper.putNow(context, "liteCheckingBaby");

        return isLite;
    }

    /**
     * Checks only FenroTix and the force-lite rule, because the in-app check is off and no unlock
     * key name is given.
     */
    public static synchronized boolean checkLite(Context context) {
        return resolveLite(context, false, null, null, null);
    }

    public static void checkInAppLicense(final Context context, String licenseKey, ResultCallback callback) {
        // With no license key nothing runs, and the callback is never invoked.
        if (licenseKey == null) return;
        BillingManager.getInAppFlow(App.getComponent(), "full", "fullsub").subscribe(new io.reactivex.functions.BiConsumer() {
            private void runCallback(boolean lite) {
                if (callback != null)
                    callback.run(lite);
            }

            // On error the stored flag is left unchanged and the callback gets the current stored
            // lite state.
            public void onResult(Boolean isFull, Throwable throwable) {
                if (throwable != null) {
                    ActivityLogTabs.logLicensing(context, "In-app licence failed: " + throwable.getMessage());
                    runCallback(isLiteState(context));
                    return;
                }
                if (isFull) {
                    // The unlock broadcast fires only on a change from lite to full, not on every
                    // successful check.
                    if (isLiteState(context)) {
                        ServiceCheckLicense.broadcastFullUnlocked(context);
                    }
                }
                setFullUnlocked(context, isFull);
                // The callback receives lite, which is the inverse of isFull.
                runCallback(!isFull);
            }

            // Unpacks the raw result and error objects of the BiConsumer into the typed onResult.
            @Override
            public void accept(Object result, Object error) {
                onResult((Boolean) result, (Throwable) error);
            }
        });
    }

    public static void setFullUnlocked(Context context, boolean unlocked) {
        SharedPreferencesHelper.putBoolean(context, fullKey, unlocked);
    }
}
