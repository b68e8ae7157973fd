/*
 * Converts dp to pixels for the display, rounding: 16 dp at density 1.5 gives 24 px.
 */
package com.fenvolia.common;

import android.content.Context;
import android.util.TypedValue;

public abstract class DimensionUtil {
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
