/*
 * Opens a screen from the drawer of a set-up ActivityMain and waits for its three price cells. It
 * checks the prices, then clicks the middle cell and expects a not-paid dialog. Waiting and dialog
 * lookup reuse ActivityMainUnlockTest's helpers.
 */
package com.fenvolia.autoappshub.donate;

import static com.fenvolia.autoappshub.activity.ActivityMainUnlockTest.await;
import static com.fenvolia.autoappshub.activity.ActivityMainUnlockTest.dialogContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentDonateTest {

    @Test
    public void theDonateScreenListsItsPricesAndADonationEndsUnpaid() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The drawer id comes from the resources package's R, not from the hub's R.
        ListView drawer = activity.findViewById(resources.R.id.left_drawer);
        // Position and id are both 3, the fourth drawer entry, and no view is passed.
        drawer.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gridDonations);
        // The wait ends only when the third cell's text starts with $, so all three cells exist
        // and the last one shows a price.
        assertNotNull(await(() -> grid.getChildCount() == 3 && ((TextView) grid.getChildAt(2)).getText().toString().startsWith("$") ? grid : null));
        assertEquals("$0.99", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("$4.99", ((TextView) grid.getChildAt(1)).getText().toString());
        assertEquals("$9.99", ((TextView) grid.getChildAt(2)).getText().toString());

        // The middle cell, $4.99, appears in the not-paid message as product donation5.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertNotNull(await(() -> dialogContaining("Not paid: [donation5]")));
    }
}
