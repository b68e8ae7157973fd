/*
 * Reads the app's target SDK once, lazily, and uses it with the device level to choose between
 * startForegroundService and startService.
 */
package com.fenvolia.common82;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.fenvolia.common.App;

public abstract class ServiceStarter {
    private static final Lazy<Integer> targetSdkLazy = LazyKt.lazy(() -> computeTargetSdk());

    /**
     * Falls back to the device level when no app instance or ApplicationInfo is available, so
     * target checks then mirror the device.
     */
    private static final int computeTargetSdk() {
        Context context = App.getInstance();
        if (context != null) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            return applicationInfo.targetSdkVersion;
        }
        }
        return AndroidVersion.sdkInt;
    }

    public static final int getTargetSdk() {
        return targetSdkLazy.getValue();
    }

    public static final boolean supportsForegroundService(int targetSdk) {
        // Foreground starting needs both the given target and the device to be at O or above. For
        // example, target 26 on device 25 gives false.
        return targetSdk >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static final ComponentName startServiceCompat(Context context, Intent intent) {
        return AndroidVersion.isSdkAtLeastForTarget(Build.VERSION_CODES.O) ? context.startForegroundService(intent) : context.startService(intent);
    }

    public static final ComponentName startServiceForApp(Context context, ApplicationInfo applicationInfo, Intent intent) {
        // Uses the target of the passed ApplicationInfo rather than this app's cached one.
        return supportsForegroundService(applicationInfo.targetSdkVersion) ? context.startForegroundService(intent) : context.startService(intent);
    }
}
