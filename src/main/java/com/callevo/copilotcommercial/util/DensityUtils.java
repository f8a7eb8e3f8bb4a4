package com.callevo.copilotcommercial.util;

import android.content.res.Resources;

/**
 * Converts between density-independent pixels and pixels with the display's density, rounding to
 * the nearest whole pixel.
 */
public abstract class DensityUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
