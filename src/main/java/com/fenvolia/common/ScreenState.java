/*
 * Answers two questions about the device through system services reached from the given activity.
 */
package com.fenvolia.common;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

// Whether the screen is on and whether the device is locked
public class ScreenState {
    private final Activity activity;

    public ScreenState(Activity activity) {
        this.activity = activity;
    }

    public boolean isScreenOn() {
        // isInteractive is true while the device is awake and taking input, which is what counts
        // as the screen being on here.
        return ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    public boolean isLocked() {
        return ((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }
}
