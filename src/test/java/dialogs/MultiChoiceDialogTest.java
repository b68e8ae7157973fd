/*
 * Runs MultiChoiceDialog's blocking getSelectedItems on a worker thread, toggles both rows and
 * presses OK. It then hands the returned items to ThirdPartyAppAuth and checks the stored allowed
 * packages. The first app starts checked and the second unchecked, so after one tap on each only
 * "com.example.two" remains checked.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Future;

import app.fenrotix.ThirdPartyAppAuth;

@RunWith(RobolectricTestRunner.class)
public class MultiChoiceDialogTest {
    @Test
    public void theCheckedAppsBecomeTheAllowedThirdPartyApps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ThirdPartyAppItem> apps = new ArrayList<>(Arrays.asList(
                new ThirdPartyAppItem("com.example.one", "One", true), new ThirdPartyAppItem("com.example.two", "Two", false)));
        MultiChoiceDialog dialog = new MultiChoiceDialog(activity, "Allowed Third Party Apps", apps);
        Future<ArrayList<ThirdPartyAppItem>> selected = ShownDialogs.callInBackground(() -> dialog.getSelectedItems(activity));
        AlertDialog shown = (AlertDialog) ShownDialogs.next(null);
        assertEquals("Allowed Third Party Apps", shadowOf(shown).getTitle().toString());
        ListView list = shown.getListView();
        // Each click toggles its row: row 0 goes from checked to unchecked, row 1 from unchecked
        // to checked.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // OK ends the wait; idling runs its click handler before selected.get() is read.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShownDialogs.idle();

        ThirdPartyAppAuth.setAllowedAppsFromList(activity, selected.get());
        // The stored set holds only the package of the item left checked.
        assertEquals(Collections.singleton("com.example.two"), ThirdPartyAppAuth.getAllowedApps(activity));
    }
}
