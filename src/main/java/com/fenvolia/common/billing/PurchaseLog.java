/*
 * Sends purchase messages to the activity log under the billing category with the "Purchases"
 * subtitle, through ActivityLogTabs.logIfResourceEnabled and the application context.
 */
package com.fenvolia.common.billing;

import android.content.Context;

import com.fenvolia.common.App;
import com.fenvolia.common.LogCategory;
import com.fenvolia.log.ActivityLogTabs;

public abstract class PurchaseLog {
    private static void logToActivityLog(Context context, String sTitle, boolean isService, String subTitle) {
        ActivityLogTabs.logIfResourceEnabled(context, sTitle, isService, LogCategory.billing, subTitle);
    }

    public static void logPurchase(String sTitle) {
        logToActivityLog(App.getInstance(), sTitle, false, "Purchases");
    }
}
