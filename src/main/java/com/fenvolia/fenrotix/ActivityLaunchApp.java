package com.fenvolia.fenrotix;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's launcher entry, which the hub enables or disables: it opens the activity named by
 * launch_activity_class and closes.
 */
public class ActivityLaunchApp extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent().setComponent(new ComponentName(this, getString(com.fenvolia.common.R.string.launch_activity_class))));
        finish();
    }
}
