/*
 * Tests that launch ActivityMain with a package-name extra. launchToUnlock builds and sets up the
 * activity with that extra. await polls through ShownDialogs.waitFor until a lookup returns
 * non-null, then returns the result of one more lookup. OwnedPurchases decides whether the app
 * counts as bought, and the @After method empties that store so one test's purchase cannot reach
 * the next.
 */
package com.fenvolia.autoappshub.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.android.billingclient.api.OwnedPurchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import dialogs.ShownDialogs;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainUnlockTest {
    private static final String APP = "com.fenvolia.autonotification";

    @After
    public void clearOwned() {
        OwnedPurchases.clear();
    }

    @Test
    public void aLaunchToUnlockAnAppNotBoughtStartsItsPurchaseWhichEndsUnpaid() throws Exception {
        launchToUnlock();
        assertNotNull(await(() -> toastContaining("Not paid: [" + APP + "]")));
    }

    @Test
    public void aLaunchToUnlockABoughtAppSaysSoWithoutBuying() throws Exception {
        OwnedPurchases.own(APP);
        launchToUnlock();
        assertNotNull(await(() -> dialogContaining("You already bought " + APP)));
        // This is checked only after the dialog has appeared, so the purchase flow has had time to
        // toast if it was going to.
        assertNull(toastContaining("Not paid"));
    }

    private static void launchToUnlock() {
        Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN).putExtra("com.exampledev.common.EXTRA_PACKAGE_NAME", APP)).setup();
    }

    private static String toastContaining(String text) {
        String toast = ShadowToast.getTextOfLatestToast();
        // Only the latest toast is examined, so a matching toast followed by any other toast is
        // not found.
        return toast != null && toast.contains(text) ? toast : null;
    }

    /**
     * This is public because other test classes import it statically. The first matching
     * AlertDialog in show order is returned, and a dialog with no message becomes "null" and
     * matches only text that "null" contains.
     */
    public static AlertDialog dialogContaining(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains(text)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * The supplier is called once per poll and once more for the result, so a value that
     * disappears between those calls comes back as null.
     */
    public static <T> T await(Supplier<T> shown) {
        ShownDialogs.waitFor(() -> shown.get() != null);
        return shown.get();
    }
}
