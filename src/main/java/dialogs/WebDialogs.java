/*
 * Shows a dialog holding a WebView with a Close button. The content is a web URL loaded in place,
 * a web URL whose HTML is downloaded first and loaded as data, or a string treated as HTML, with
 * loadHtml posting data loads to the main thread. The dialog itself is built and shown
 * synchronously, so it is called from the main thread.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;
import android.webkit.WebView;

import com.fenvolia.common.FileHelper;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.Util;

import java.nio.charset.StandardCharsets;

public abstract class WebDialogs {

    /**
     * Posted to the main thread because download callbacks may arrive on another thread and a
     * WebView is used on the UI thread. The charset in the MIME type keeps non-ASCII text intact;
     * base64 keeps '#' and '%' from being read as URL syntax.
     */
    private static void loadHtml(final String html, final WebView w) {
        MainThreadRunner r = new MainThreadRunner();
        r.post(() -> w.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64"));
    }

    public static void showWebDialog(Activity context, String title, String urlOrHtml, boolean loadHtml) {
        showWebDialogWithCallbacks(context, title, urlOrHtml, loadHtml, null, null);
    }

    public static void showWebDialogWithCallbacks(Activity context, String title, String urlOrHtml, boolean loadHtml, final Runnable onClose, Runnable onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (Util.isNotEmpty(title))
            builder.setTitle(title);

        WebView wv = new WebView(context);

        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setAllowFileAccess(true);
        // Any input that is not an http URL is loaded as HTML, whatever the loadHtml flag says.
        if (FileHelper.isHttpUrl(urlOrHtml)) {
            if (!loadHtml) {
                wv.loadUrl(urlOrHtml);
            } else {
                // A failed download shows its error text in the WebView in place of the page; the
                // timeout value passed is 30000.
                Util.downloadString(urlOrHtml, 30000, html -> loadHtml((String) html, wv), error -> loadHtml("Couldn't load: " + error.toString(), wv));
            }
        } else {
            loadHtml(urlOrHtml, wv);
        }
        wv.setWebViewClient(WebViewClients.createClient(context, urlOrHtml));
        builder.setView(wv);

        builder.setNegativeButton("Close", (dialogInterface, i) -> {
            Util.dismissDialog(dialogInterface);
            if (onClose != null)
                onClose.run();
        });

        // Only the Close button runs onClose; back or an outside tap runs onCancel instead.
        builder.setOnCancelListener(dialogInterface -> {
            if (onCancel != null)
                onCancel.run();
        });

        builder.show();
    }
}
