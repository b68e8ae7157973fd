/*
 * Builds a support email on a worker thread. While a progress spinner shows on the host activity,
 * it gathers diagnostic text from the host, adds the compatible-app and Play-Store-install
 * results, then passes the body to the email helper with a subject tagged by the app name.
 */
package com.fenvolia.support.navigationdrawer;

import dialogs.ProgressSpinner;
import resources.R;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common.billing.BillingHelper;

class EmailIssueThread extends Thread {
    final String appName;
    final SupportFragment fragment;

    EmailIssueThread(SupportFragment fragment, String appName) {
        this.fragment = fragment;
        this.appName = appName;
    }

    @Override
    public void run() {

        ProgressSpinner spinner = ProgressSpinner.create(fragment.host, App.getInstance().getString(R.string.please_wait), App.getInstance().getString(R.string.gathering_info));
        StringBuilder extraInfoBuilder = new StringBuilder();
        fragment.host.appendExtraInfo(extraInfoBuilder);
        // Produces a line such as "App: <found app>; true", where the second value is the
        // install-source check.
        extraInfoBuilder.append("\nApp: " + BillingHelper.findCompatibleApp() + "; " + BillingHelper.isInstalledFromPlayStore());
        extraInfoBuilder.append("\n\n\nPlease help me with this issue:\n\n");
        spinner.dismiss();
        Util.sendEmail(fragment.host, "[" + appName + "] issue", extraInfoBuilder.toString());
    }


}
