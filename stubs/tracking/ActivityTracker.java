/*
 * Stand-in for the analytics service that tracks screen starts: it records and sends nothing.
 */
package tracking;

import android.app.Activity;

public class ActivityTracker {
    public static void onActivityStart(Activity activity) {
    }
}
