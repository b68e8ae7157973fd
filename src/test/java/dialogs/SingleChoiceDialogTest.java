/*
 * Checks SingleChoiceDialog's blocking choose, called from an activity and from the application,
 * and its callback form confirmed with OK. Blocking calls run on a worker thread through
 * ShownDialogs, while the test drives the dialog on the main thread.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.fenvolia.common.dialogs.DialogSingleChoiceEntries;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.ActivityRunnerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class SingleChoiceDialogTest {
    @Test
    public void aTapHandsBackThatEntryAndACancelNullOnABlankActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list shows the second argument of each ChoiceEntry, and getTitle later gives back
        // the first.
        DialogSingleChoiceEntries entries = new DialogSingleChoiceEntries(Arrays.asList(new ChoiceEntry("en-US", "English"), new ChoiceEntry("de-DE", "German")));
        Future<ChoiceEntry> chosen = ShownDialogs.callInBackground(() -> SingleChoiceDialog.choose(activity, "Language", entries));
        AlertDialog shown = (AlertDialog) ShownDialogs.next(null);
        ListView list = shown.getListView();
        assertEquals("German", list.getAdapter().getItem(1));
        // A tap alone answers the call, with no OK press; the future yields the tapped entry.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("de-DE", chosen.get().getTitle());

        // Here choose is called with the application instead of an activity; the blank host
        // activity started next is finishing once the choice is cancelled.
        Future<ChoiceEntry> cancelled = ShownDialogs.callInBackground(() -> SingleChoiceDialog.choose(activity.getApplication(), "Language", entries));
        ActivityBlankRx host = ActivityRunnerTest.createStartedBlankActivity();
        // next(shown) waits for a dialog other than the first one, then cancels it.
        ShownDialogs.next(shown).cancel();
        ShownDialogs.idle();
        // A cancelled choice returns null.
        assertNull(cancelled.get());
        assertTrue(host.isFinishing());
    }

    @Test
    public void okHandsBackTheRowTappedLast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> chosen = new ArrayList<>();
        // Index -1 starts with no row checked, and the tapped row is only handed on when OK is
        // pressed.
        new SingleChoiceDialog(activity, "Language", new String[]{"English", "German"}, -1, false).showWithCallbacks(chosen::add, null);
        AlertDialog shown = (AlertDialog) ShownDialogs.next(null);
        ListView list = shown.getListView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShownDialogs.idle();
        // Only the row tapped last, "German", reaches the callback, and it is reached once.
        assertEquals(Arrays.asList("German"), chosen);
    }
}
