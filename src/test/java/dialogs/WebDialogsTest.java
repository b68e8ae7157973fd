/*
 * Shows an HTML snippet in WebDialogs' web dialog and checks that the WebView received it as
 * base64 data that decodes back to the same string.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebDialogsTest {
    // Plain data would be read as URL-encoded: cut at the '#' and garbled at the '%'
    @Test
    public void htmlWithAHashAndAPercentSignReachesThePageWhole() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The snippet contains both '#' and '%', the two characters that URL-encoded data would
        // cut or garble.
        String html = "<p style=\"color:#ff0000\">100% red</p>";
        WebDialogs.showWebDialog(activity, "Page", html, false);
        AlertDialog shown = (AlertDialog) ShownDialogs.next(null);
        // The second idle lets the page load run after the dialog has been shown.
        ShownDialogs.idle();
        ShadowWebView.LoadData loaded = ((ShadowWebView) Shadow.extract(shadowOf(shown).getView())).getLastLoadData();
        assertEquals("base64", loaded.encoding);
        // Decoding as UTF-8 must return the exact input, which proves nothing was cut at '#' or
        // changed at '%'.
        assertEquals(html, new String(Base64.decode(loaded.data, Base64.DEFAULT), StandardCharsets.UTF_8));
    }
}
