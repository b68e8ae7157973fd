/*
 * Keeps the app's license, lite and trial state in shared preferences and offers static helpers
 * around it. checkLicense blocks on the billing subscription flow for the SKUs loaded by
 * SkusResource, then writes the result to a cached flag. The trial runs for a fixed 30 days from a
 * stored start time, and a stored start of 0 means no trial. Other helpers post an ads-changed
 * event, look up certain installed apps, report whether the installer is Google Play, and open the
 * system uninstall screen.
 */
package com.fenvolia.common.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvolia.common.FileInfo;
import com.fenvolia.common.App;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.InstalledApps;
import com.fenvolia.common.LogCategory;
import com.fenvolia.common.Util;

import java.text.DateFormat;
import java.util.Date;

public abstract class BillingHelper {

    /**
     * Sends the flag inside an AdsChangedEvent under the "ADS_CHANGED" event name, so subscribers
     * read the new state from the event's active field.
     */
    public static void broadcastAdsChanged(boolean adsActive) {
        Util.postEvent("ADS_CHANGED", new AdsChangedEvent(adsActive));
    }

    public static boolean isLite() {
        return SharedPreferencesHelper.getBooleanResource(App.getInstance(), LogCategory.lite);
    }

    /**
     * Tries two lookups in order and returns the first hit, or null when neither finds anything.
     */
    public static FileInfo findCompatibleApp() {
        InstalledApps installedApps = Util.getInstalledApps(App.getInstance(), true);

        //fullFreedom
        FileInfo byPackage = installedApps.getByName("Freedom");
        // A match by name counts only when its path contains "mad"; otherwise the search falls
        // through to the partial package match.
        if (byPackage != null && byPackage.getPath().contains("mad"))
            return byPackage;
        byPackage = installedApps.getByPartialPackage(new String[]{"luckypatch"}, new String[]{".LUCK", "BillingService"}, new String[]{".LACK", "BillingService"});
        if (byPackage != null) {
            return byPackage;
        }

        return null;
    }

    /**
     * Returns null when no trial was started; otherwise the end is the start plus 30 days.
     */
    public static Date getTrialEnd() {
        Date trialStart = getTrialStart();
        if (trialStart == null)
            return null;

        Date dateNow = new Date();
        // 30 days is 2,592,000,000 ms, which is larger than Integer.MAX_VALUE, so the long
        // suffixes keep the product from overflowing int.
        long monthInMillis = 30l * 24l * 60l * 60l * 1000l;
        return new Date(trialStart.getTime() + monthInMillis);
    }

    public static String getTrialEndText() {
        Date trialEnd = getTrialEnd();
        // "No End" covers the case where no trial start is stored.
        return trialEnd == null ? "No End" : DateFormat.getDateTimeInstance().format(trialEnd);
    }

    public static Date getTrialStart() {
        // Stored value 0, also the default when the key is missing, is read as "no trial started"
        // and gives null.
        long trialStartLong = SharedPreferencesHelper.getLong(App.getInstance(), "TRIALSTART8", 0l);
        return trialStartLong == 0l ? null : new Date(trialStartLong);
    }

    /**
     * Checks the status of the user's license, blocking until it's available.
     *
     * @return Whether the user has a valid license or not.
     */
    public static synchronized boolean isLicensed() {
        return checkLicense(false);
    }

    /**
     * Checks the status of the user's license, blocking until it's available.
     *
     * @return Whether the user has a valid license or not.
     */
    public static synchronized boolean checkLicense(boolean useCache) {
        // The cached answer is used only when the caller asks for it and the key has been written
        // at least once; otherwise a fresh check runs.
        if (useCache && SharedPreferencesHelper.contains(App.getInstance(), "LICENSED_CACHE")) {
            return getLicensedCache(true);
        }

        Skus skus = (Skus) new SkusResource(App.getInstance(), Skus.class).getLocalAndRefresh();
        // blockingGet holds the calling thread until the flow emits, and because the method is
        // synchronized, concurrent callers wait in turn.
        boolean justPurchased = (Boolean) BillingManager.getSubsFlow(App.getComponent(), skus).blockingGet();
        if (justPurchased) {
            // A successful check only updates the cache and leaves the lite flag as it was.
            setLicensedCache(true);
            return true;
        }

        // A failed check writes both the cache and the lite flag, so later isLite calls report
        // lite.
        setLicensedCache(false);
        setLite(true);
        return false;
    }

    public static boolean getLicensedCache(boolean defaultValue) {
        return SharedPreferencesHelper.getBooleanOrDefault(App.getInstance(), "LICENSED_CACHE", defaultValue);
    }

    public static boolean isTrialActive() {
        Date trialEnd = getTrialEnd();
        if (trialEnd == null)
            return false;

        Date now = new Date();
        return now.before(trialEnd);
    }

    public static boolean isInstalledFromPlayStore() {
        final Context context = App.getInstance();
        String installer = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());
        PurchaseLog.logPurchase("detected installer package: " + installer);
        // Compares against the Google Play installer package; a null installer compares unequal
        // and gives false.
        return "com.android.vending".equals(installer);
    }

    public static void setLite(boolean lite) {
        SharedPreferencesHelper.putBooleanResource(App.getInstance(), LogCategory.lite, lite);
    }

    /**
     * The argument is stored as the cached licensed value read by getLicensedCache.
     */
    private static void setLicensedCache(boolean lite) {
        SharedPreferencesHelper.putBoolean(App.getInstance(), "LICENSED_CACHE", lite);
    }

    public static void setTrialStart(Long trialStart) {
        SharedPreferencesHelper.putLong(App.getInstance(), "TRIALSTART8", trialStart);
    }

    /**
     * Converts to epoch milliseconds and stores through the Long overload.
     */
    public static void setTrialStart(Date trialStart) {
        setTrialStart(trialStart.getTime());
    }

    /**
     * Starts the system uninstall activity for the given package, built as a "package:" URI; the
     * user confirms or cancels it there.
     */
    public static void uninstallPackage(Activity activity, String packageName) {
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent =
                new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        activity.startActivity(uninstallIntent);
    }

    /**
     * Payload posted by broadcastAdsChanged; active carries whether ads are on.
     */
    public static class AdsChangedEvent {
        public boolean active;

        public AdsChangedEvent(boolean active) {
            this.active = active;
        }
    }
}
