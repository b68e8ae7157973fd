/*
 * Base for this app's dynamic Tasker configuration screens. It reports the app as never lite,
 * shows no ads and sets no trial limit, and gives plugin variables the "aa" prefix.
 */
package com.fenvolia.autoappshub.activity;

import callbacks.ResultCallback;

import android.os.Bundle;

import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;

public abstract class ActivityConfigDynamicBase extends ActivityConfigDynamic {
    @Override
    protected boolean isLiteNoTrial() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    protected boolean isLite() {
        return false;
    }

    @Override
    protected String getVarNamePrefix() {
        return "aa";
    }

    @Override
    public void isLiteWithCheck(ResultCallback callback) {
        // Answers the callback at once with false, without doing any lookup.
        callback.run(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
