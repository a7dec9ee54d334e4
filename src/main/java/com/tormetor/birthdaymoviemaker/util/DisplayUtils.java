/*
 * Display measurements read from the resources' current display metrics.
 */
package com.tormetor.birthdaymoviemaker.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMaxScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The longer side in either orientation: 1080x2340 gives 2340.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
