/*
 * Stand-in for the ad service the log screen drives (the hub shows no ads): it loads and shows
 * nothing, and pause/resume do nothing.
 */
package com.fenvolia.common;

import android.app.Activity;

public class AdManager {
    public AdManager(Activity activity, boolean isLite, boolean showAds) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
