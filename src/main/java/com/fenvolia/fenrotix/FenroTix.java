/*
 * A list of AutoApp entries with lookup by package, plus static helpers that classify a version
 * name as alpha, beta, release candidate or production, mostly applied to the running app's own
 * version.
 */
package com.fenvolia.fenrotix;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import androidx.annotation.Keep;

import com.fenvolia.common.Util;

import java.util.ArrayList;

@Keep
public class FenroTix extends ArrayList<AutoApp> {
    /**
     * Compares against each entry's resolved package, so every entry needs a Context. Returns null
     * when nothing matches.
     */
    public AutoApp getByPackage(String packageName) {
        for (AutoApp currentApp : this) {
            if (packageName.equals(currentApp.getPackage())) return currentApp;
        }
        return null;
    }

    public static synchronized boolean isProduction(Context context) {
        String version = getVersion(context);
        // Production means none of the pre-release checks match, so a null version counts as
        // production.
        return !isAlpha(version) && !isBeta(version) && !isReleaseCandidate(version);
    }

    public static synchronized boolean isBeta(Context context) {
        return isBeta(getVersion(context));
    }

    public static synchronized boolean isAlpha(Context context) {
        return isAlpha(getVersion(context));
    }

    public static synchronized boolean isAlpha(String version) {
        // Always false, whatever the version.
        return false;
    }

    public static synchronized boolean isReleaseCandidate(String version) {
        if (version == null) return false;
        // Any "rc" substring counts, for example 2.1rc1.
        return version.contains("rc");
    }

    public static synchronized boolean isBeta(String version) {
        if (version == null) return false;
        // Examples: 3.0b and 3.0-beta2 are beta, while 3.0 is not.
        return version.endsWith("b") || version.contains("beta");
    }

    private static final long serialVersionUID = -8900314706341624802L;

    public static final String AUTOAPPSHUB_PACKAGE = "com.example.autoappshub";

    /**
     * Returns null when this app's own package info can't be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            Util.handleException(context, e);
        }
        return null;
    }
}
