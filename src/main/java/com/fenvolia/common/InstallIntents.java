package com.fenvolia.common;

import android.content.Intent;
import android.net.Uri;

public final class InstallIntents {
    private InstallIntents() {
    }

    // The app's page in the store, where it can be installed
    public static Intent getInstallIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
