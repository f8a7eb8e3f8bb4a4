/*
 * Builds the platform PathInterpolator for each matching overload of PathInterpolatorCompat.
 */
package com.att.astb.lib.ui.anim;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

class PathInterpolatorCompatApi21 {

    /**
     * TargetApi only silences lint; there is no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Interpolator create(float controlX, float controlY) {
        // One control point gives a quadratic curve from (0,0) to (1,1).
        return new PathInterpolator(controlX, controlY);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
        // Two control points give a cubic curve between the same fixed end points.
        return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Interpolator create(Path path) {
        // The platform requires the path to start at (0,0) and end at (1,1), and rejects other
        // paths with IllegalArgumentException.
        return new PathInterpolator(path);
    }

    private PathInterpolatorCompatApi21() {
    }
}
