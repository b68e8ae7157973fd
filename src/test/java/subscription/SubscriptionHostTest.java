/*
 * Opens the main activity under Robolectric and picks the subscription screen from the drawer. It
 * waits until the screen's three buttons show prices, then taps one and expects a dialog saying
 * the purchase ended unpaid.
 */
package subscription;

import static com.fenvolia.autoappshub.activity.ActivityMainUnlockTest.await;
import static com.fenvolia.autoappshub.activity.ActivityMainUnlockTest.dialogContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.Button;
import android.widget.ListView;

import com.fenvolia.autoappshub.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionHostTest {

    @Test
    public void theSubscriptionScreenShowsThreePricesAndATapEndsUnpaid() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ListView drawer = activity.findViewById(resources.R.id.left_drawer);
        drawer.performItemClick(null, 2, 2);
        // Idling the main looper runs the work the drawer click queued, so the screen's buttons
        // exist before findViewById looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        Button monthly = activity.findViewById(0x7f090001);
        Button extra = activity.findViewById(0x7f090002);
        Button yearly = activity.findViewById(0x7f090003);
        assertEquals("Subscribe Monthly For $1.99. Will be renewed and charged every month.", await(() -> priced(monthly)));
        assertEquals("Subscribe Monthly For $3.99. Will be renewed and charged every month.", await(() -> priced(extra)));
        // Only the start is compared because the label goes on after the monthly equivalent: 19.99
        // / 12 = 1.6658, shown as 1.67.
        assertTrue(await(() -> priced(yearly)).startsWith("Subscribe Yearly For $19.99 (equivalent to 1.67 "));

        extra.performClick();
        // The billing client reports an unpaid flow as "Not paid: " plus its product id list, so
        // this shows the extra button started a flow for fullsubextra.
        assertNotNull(await(() -> dialogContaining("Not paid: [fullsubextra]")));
    }

    /**
     * Gives null until the label holds a dollar sign, so text shown before prices load is never
     * returned.
     */
    private static String priced(Button button) {
        String text = button.getText().toString();
        return text.contains("$") ? text : null;
    }
}
