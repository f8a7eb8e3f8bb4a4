/*
 * Static factories for Bézier- or Path-based animation interpolators. Each delegates to
 * PathInterpolatorCompatApi21, which builds a platform PathInterpolator, so callers need API 21 or
 * higher.
 */
package com.att.astb.lib.ui.anim;

import android.graphics.Path;
import android.view.animation.Interpolator;

public class PathInterpolatorCompat {

    public static Interpolator create(float controlX, float controlY) {
        return PathInterpolatorCompatApi21.create(controlX, controlY);
    }

    public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
        return PathInterpolatorCompatApi21.create(controlX1, controlY1, controlX2, controlY2);
    }

    public static Interpolator create(Path path) {
        return PathInterpolatorCompatApi21.create(path);
    }

    /**
     * Private so that only the static factories are used.
     */
    private PathInterpolatorCompat() {
    }
}
