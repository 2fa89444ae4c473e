package com.hyphenate.util;

import android.content.Context;

/**
 * Stand-in for the Easemob (Hyphenate) SDK's density helper: dp to pixels, rounded.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
