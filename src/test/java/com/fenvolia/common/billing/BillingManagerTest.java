/*
 * Exercises BillingManager's Rx flows: product-detail queries, purchase attempts that end in
 * errors, and ownership checks split by product type. Each flow returns a Single that the test
 * resolves with blockingGet. assertError expects the Single to fail and matches a fragment of the
 * error message. clearOwned resets the static OwnedPurchases after every test.
 */
package com.fenvolia.common.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.android.billingclient.api.OwnedPurchases;
import com.fenvolia.common.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.ProductDetailsResult;
import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @After
    public void clearOwned() {
        OwnedPurchases.clear();
    }

    @Test
    public void productDetailsCarryTheCataloguePricesOfAppsAndSubscriptions() {
        // Queries an app product, a yearly subscription and an unknown id in one call; the app
        // product yields a formatted price, the subscription a numeric amount, and the unknown id
        // no details at all.
        ProductDetailsResult result = BillingManager.queryProductDetails(App.getCoroutineScope(), "com.fenvolia.autonotification", "fullsubyearly", "unknown").blockingGet();
        assertEquals("$2.49", ProductDetailsUtil.getFormattedPrice(ProductDetailsUtil.findProductDetails(result, "com.fenvolia.autonotification")));
        assertEquals(19.99, ProductDetailsUtil.getPriceAmount(ProductDetailsUtil.findProductDetails(result, "fullsubyearly")), 0.001);
        assertNull(ProductDetailsUtil.findProductDetails(result, "unknown"));
    }

    @Test
    public void purchasesEndUnpaidAndUnknownProductsAreNotOffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Buying a known product does not get paid and ends in a Not paid error; the same holds
        // when donation5 goes through the subscription flow.
        assertError("Not paid", BillingManager.purchaseInApp(App.getCoroutineScope(), activity, "full"));
        // a donation is an in-app product: the subscription flow finds it all the same
        assertError("Not paid", BillingManager.purchaseSubsFlow(App.getCoroutineScope(), activity, "donation5"));
        // fullsub is not found as an in-app product, so the error names it.
        assertError("No product fullsub", BillingManager.purchaseInApp(App.getCoroutineScope(), activity, "fullsub"));
    }

    @Test
    public void ownershipFollowsTheOwnedPurchasesOfEachType() throws Exception {
        // With nothing owned the in-app check is false. Once full is owned, a check over full and
        // other is true even though other is not owned. fullsub is owned but counts only through
        // getSubsFlowByIds, not the in-app check.
        assertFalse(BillingManager.getInAppFlow(App.getComponent(), "full").blockingGet());
        OwnedPurchases.own("full");
        OwnedPurchases.own("fullsub");
        assertTrue(BillingManager.getInAppFlow(App.getComponent(), "full", "other").blockingGet());
        assertFalse(BillingManager.getInAppFlow(App.getComponent(), "fullsub").blockingGet());
        assertTrue(BillingManager.getSubsFlowByIds(App.getCoroutineScope(), "fullsub").blockingGet());
    }

    /**
     * blockingGet rethrows the Single's error as a RuntimeException; a success falls through to
     * fail. The actual message becomes the assertion text, so a mismatch shows what was received.
     */
    private static void assertError(String expected, Single<?> single) {
        try {
            single.blockingGet();
            fail("no error");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
        }
    }
}
