/*
 * Robolectric tests of BillingManager on one activity. One test installs a package the manager
 * treats as a piracy tool. It checks that the purchase is refused and that the latest dialog
 * repeats the refusal message. The other test checks that ownership is reported through a callback
 * and then answered directly. Results arrive through callbacks, so await runs the main looper
 * until a value appears.
 */
package app.fenrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.billingclient.api.OwnedPurchases;
import com.fenvolia.common.billing.PurchaseResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BillingManager billingManager = new BillingManager(activity);

    @After
    public void clearOwned() {
        // Owned purchases are kept in static state, so they are cleared to stop one test's
        // ownership reaching the next.
        OwnedPurchases.clear();
    }

    @Test
    public void aPiracyToolBlocksTheAppPurchaseAndOffersItsUninstall() throws Exception {
        PackageInfo tool = new PackageInfo();
        tool.packageName = "com.example.luckypatcher";
        tool.applicationInfo = new ApplicationInfo();
        tool.applicationInfo.packageName = tool.packageName;
        // Registering the package with the shadow package manager makes it appear installed to the
        // manager.
        shadowOf(activity.getPackageManager()).installPackage(tool);

        AtomicReference<Object> result = new AtomicReference<>();
        billingManager.purchaseWithDialog(activity, "com.fenvolia.autonotification", result::set);
        PurchaseResult blocked = (PurchaseResult) await(result);
        assertFalse(blocked.isSuccess());
        // The refusal message begins with the offending package name.
        assertTrue(blocked.getMessage().startsWith("com.example.luckypatcher blocks purchases"));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog offering the uninstall shows exactly the refusal text.
        assertEquals(blocked.getMessage(), shadowOf(offer).getMessage().toString());
    }

    @Test
    public void anOwnedAppIsReportedAndThenRememberedRightAway() throws Exception {
        // Nothing is owned yet, and a null callback asks only for the direct answer.
        assertFalse(billingManager.isOwned(null, "com.fenvolia.autonotification"));
        OwnedPurchases.own("com.fenvolia.autonotification");
        AtomicReference<Object> owned = new AtomicReference<>();
        // The direct answer is still false right after own(); the true answer comes only through
        // the callback.
        assertFalse(billingManager.isOwned(owned::set, "com.fenvolia.autonotification"));
        assertEquals(true, await(owned));
        // Once reported, ownership is answered directly without waiting.
        assertTrue(billingManager.isOwned(null, "com.fenvolia.autonotification"));
    }

    static Object await(AtomicReference<Object> result) throws InterruptedException {
        // Runs at most 3000 rounds of idling the main looper and sleeping 10 ms, about 30 seconds.
        // It returns null if no result came, and the caller's checks then fail.
        for (int i = 0; i < 3000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}
