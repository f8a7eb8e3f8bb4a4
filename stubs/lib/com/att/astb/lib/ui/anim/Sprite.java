// Stand-in for the SpinKit loading-animation library (com.github.ybq:Android-SpinKit, not served by the registry),
// in the package of the animations that use it: one animated shape.
package com.att.astb.lib.ui.anim;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A shape drawn in its draw bounds, scaled about their centre, and animated by the animator of
 * {@link #onCreateAnimation()} once started.
 */
public abstract class Sprite extends Drawable implements Animatable {

    private final Rect drawBounds = new Rect();
    private float scale = 1f;
    private int alpha = 255;
    private int animationDelay;
    private ValueAnimator animator;

    /**
     * The animator of this sprite, made when it starts.
     */
    public abstract ValueAnimator onCreateAnimation();

    /**
     * Draws the shape in {@link #getDrawBounds()} with the given alpha; the canvas is already scaled.
     */
    protected abstract void drawSelf(Canvas canvas, int alpha);

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    public void setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
    }

    public void setDrawBounds(int left, int top, int right, int bottom) {
        drawBounds.set(left, top, right, bottom);
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    /**
     * The largest square centred in the rectangle.
     */
    public Rect clipSquare(Rect rect) {
        int size = Math.min(rect.width(), rect.height());
        int left = rect.centerX() - size / 2;
        int top = rect.centerY() - size / 2;
        return new Rect(left, top, left + size, top + size);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        setDrawBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();
        canvas.scale(scale, scale, drawBounds.exactCenterX(), drawBounds.exactCenterY());
        drawSelf(canvas, alpha);
        canvas.restoreToCount(count);
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = onCreateAnimation();
        }
        if (animator != null && !animator.isStarted()) {
            animator.setStartDelay(animationDelay);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
