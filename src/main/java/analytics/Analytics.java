/*
 * Formats usage events into one message and writes it to the local activity log under the event's
 * category. The other methods are shorthands for logEvent.
 */
package analytics;

import android.content.Context;

import com.fenvolia.log.ActivityLogTabs;

/**
 * Records usage events in the app's own activity log, under the event's category. Nothing is
 * sent anywhere.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        // For example, action "Bought" with label "pro" gives "Bought: pro". A null or empty label
        // leaves just "Bought".
        String message = label == null || label.isEmpty() ? action : action + ": " + label;
        ActivityLogTabs.logInternal(context, message, category);
    }

    public static void logEvent(Context context, String category, String action) {
        logEvent(context, category, action, null);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void sendEvent(Context context, String category, String action) {
        logEvent(context, category, action, null);
    }

    public static void trackPurchase(Context context, String label, String sku) {
        // The SKU becomes the action, so a purchase reads as "sku: label" under the "Purchase"
        // category.
        logEvent(context, "Purchase", sku, label);
    }
}
