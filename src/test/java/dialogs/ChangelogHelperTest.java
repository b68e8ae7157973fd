/*
 * Shows the changelog dialog and checks its WebView. The page must open at its latest entry, links
 * within that page must stay in the view, and any other link must start an activity for that URL.
 * The dialog is shown from the test thread and picked up with ShownDialogs.next.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.fenvolia.common.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangelogHelperTest {
    @Test
    public void theChangelogOpensAtItsLatestEntryAndOtherLinksOpenInTheBrowser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangelogHelper.showChangelog(activity, "Changelog");
        // Passing null means any dialog that is shown counts as the next one.
        AlertDialog shown = (AlertDialog) ShownDialogs.next(null);
        assertEquals("Changelog", shadowOf(shown).getTitle().toString());
        assertEquals("Close", shown.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        WebView page = (WebView) shadowOf(shown).getView();
        String url = Util.getWebsiteUrl("changelog");
        // The changelog URL is loaded with "#latest" appended, so the page opens at its newest
        // entry.
        assertEquals(url + "#latest", shadowOf(page).getLastLoadedUrl());

        // False lets the WebView load the URL itself; another anchor on the changelog page stays
        // in the dialog.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url + "#v2"));
        // True means the client handled the URL itself, by starting an activity that the next
        // lines read back.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://other.example/", opened.getDataString());
    }
}
