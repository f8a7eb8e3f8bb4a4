// Stand-in for the SpinKit loading-animation library (com.github.ybq:Android-SpinKit, not served by the registry),
// in the package of the animations that use it: a dot.
package com.att.astb.lib.ui.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A white dot filling its draw bounds.
 */
public abstract class CircleSprite extends Sprite {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void drawSelf(Canvas canvas, int alpha) {
        Rect bounds = getDrawBounds();
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }
}
