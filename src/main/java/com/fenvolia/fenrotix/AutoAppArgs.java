package com.fenvolia.fenrotix;

import android.content.Context;

/**
 * Base of the arguments handed to every AutoApp control.
 */
public class AutoAppArgs {
    public AutoAppArgs(Context context) {
    }
}
