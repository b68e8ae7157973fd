package com.fenvolia.fenrotix;

import android.content.Context;

/**
 * Named by the string resource LogCategory.isLiteClass; needs a public no-argument constructor.
 */
public interface IIsLite {
    boolean isLite(Context context);
}
