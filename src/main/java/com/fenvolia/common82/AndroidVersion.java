/*
 * Static checks of the device API level, read once from Build.VERSION.SDK_INT into sdkInt, plus
 * one check that also requires the app's target SDK from ServiceStarter, and an external storage
 * test built on that check.
 */
package com.fenvolia.common82;

import android.os.Build;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;

public abstract class AndroidVersion {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    public static boolean canAccessExternalStorage() {
        if(Util.hasPermission(App.getInstance(),"android.permission.READ_EXTERNAL_STORAGE")) {
            return true;
        }
        // Holding READ_EXTERNAL_STORAGE is enough. Otherwise access is assumed only while the
        // device or the target is below R: for example, device 30 with target 29 gives true.
        return !AndroidVersion.isSdkAtLeastForTarget(Build.VERSION_CODES.R);
    }

    public static boolean isSdkEqual(int sdk) {
        return sdkInt == sdk;
    }

    public static boolean isSdkBelow(int sdk) {
        if(sdkInt < sdk) {
            return true;
        }
        return false;
    }

    public static boolean isSdkAtMost(int sdk) {
        if(sdkInt <= sdk) {
            return true;
        }
        return false;
    }

    public static boolean isSdkAtLeast(int sdk) {
        if(sdkInt >= sdk) {
            return true;
        }
        return false;
    }

    /**
     * True only when both the device and the app target reach sdk. For example, a device on 31 with
     * target 29 gives false for 30.
     */
    public static boolean isSdkAtLeastForTarget(int sdk) {
        if(isSdkAtLeast(sdk) && ServiceStarter.getTargetSdk() >= sdk) {
            return true;
        }
        return false;
    }
}
