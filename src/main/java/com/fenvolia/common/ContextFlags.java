package com.fenvolia.common;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

// The screen and lock state when an activity starts: is the screen on (second), is the device locked (third)
public class ContextFlags {
    private final Activity activity;

    public ContextFlags(Activity activity) {
        this.activity = activity;
    }

    public boolean getSecondFlag() {
        return ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    public boolean getThirdFlag() {
        return ((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }
}
