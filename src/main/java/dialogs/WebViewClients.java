package dialogs;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolia.common.Util;

public abstract class WebViewClients {
    /**
     * Keeps the shown page, anchors included, in the dialog and opens any other link in the
     * browser.
     */
    public static WebViewClient createClient(Activity activity, String url) {
        String page = url.split("#")[0];
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith(page)) {
                    return false;
                }
                Util.openUrl(activity, link);
                return true;
            }
        };
    }
}
