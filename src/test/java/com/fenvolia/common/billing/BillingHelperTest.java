/*
 * Tests BillingHelper's trial window, its licence decision driven by the owned products in
 * OwnedPurchases, and the lookup of a listed package through findCompatibleApp. OwnedPurchases is
 * static, so clearOwned empties it after every test to keep ownership from leaking into the next
 * one. install registers a package with Robolectric's package manager through the app instance.
 */
package com.fenvolia.common.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.android.billingclient.api.OwnedPurchases;
import com.fenvolia.common.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    /**
     * Milliseconds in one day: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void clearOwned() {
        OwnedPurchases.clear();
    }

    @Test
    public void theTrialRunsThirtyDaysFromItsStart() {
        // No trial start has been set yet, so the trial is inactive and the end text reads No End.
        assertFalse(BillingHelper.isTrialActive());
        assertEquals("No End", BillingHelper.getTrialEndText());
        // A start 29 days back leaves the trial active with its end at start + 30 days; the later
        // start 31 days back is past that end.
        long start = System.currentTimeMillis() - 29 * DAY;
        BillingHelper.setTrialStart(new Date(start));
        assertTrue(BillingHelper.isTrialActive());
        assertEquals(start + 30 * DAY, BillingHelper.getTrialEnd().getTime());
        BillingHelper.setTrialStart(System.currentTimeMillis() - 31 * DAY);
        assertFalse(BillingHelper.isTrialActive());
    }

    @Test
    public void onlyAnOwnedSubscriptionLicensesElseLiteModeIsForced() throws Exception {
        // Owning only the in-app product full neither licenses nor lifts lite mode; owning the
        // subscription fullsub licenses, and only then does checkLicense(true) return true.
        OwnedPurchases.own("full");
        assertFalse(BillingHelper.isLicensed());
        assertTrue(BillingHelper.isLite());
        assertFalse(BillingHelper.checkLicense(true));

        OwnedPurchases.own("fullsub");
        assertTrue(BillingHelper.isLicensed());
        assertTrue(BillingHelper.checkLicense(true));
    }

    @Test
    public void aPiracyToolIsFoundByItsPackage() {
        // Nothing listed is installed at first, so the result is null; after install the entry
        // found has the package name as its path.
        assertNull(BillingHelper.findCompatibleApp());
        install("com.example.luckypatcher");
        assertEquals("com.example.luckypatcher", BillingHelper.findCompatibleApp().getPath());
    }

    /**
     * Builds a minimal PackageInfo whose application info carries the same package name, as the
     * package manager shadow expects.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(App.getInstance().getPackageManager()).installPackage(info);
    }
}
