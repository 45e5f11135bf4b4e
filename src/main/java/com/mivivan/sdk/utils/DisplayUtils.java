/*
 * Converts sizes between density-independent pixels and screen pixels for a given context.
 */
package com.mivivan.sdk.utils;

import android.content.Context;

import floatwindow.FloatWindow;

/**
 * dp 与 px 换算
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return FloatWindow.dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 45 px at density 2 gives 22.5 + 0.5, so 23.
        return (int) (px / density + 0.5f);
    }
}
