// Stand-in for the SpinKit loading-animation library (com.github.ybq:Android-SpinKit, not served by the registry),
// in the package of the animations that use it: a group of sprites.
package com.att.astb.lib.ui.anim;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sprite made of the child sprites of {@link #onCreateChild()}, drawn and started together.
 */
public abstract class SpriteContainer extends Sprite implements Drawable.Callback {

    private final Sprite[] children;

    public SpriteContainer() {
        children = onCreateChild();
        for (Sprite child : children) {
            child.setCallback(this);
        }
        onChildCreated(children);
    }

    public abstract Sprite[] onCreateChild();

    /**
     * Called once the children exist, to set them up.
     */
    public void onChildCreated(Sprite... children) {
    }

    public int getChildCount() {
        return children.length;
    }

    public Sprite getChildAt(int index) {
        return children[index];
    }

    /**
     * A container has no animation of its own.
     */
    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    protected void drawSelf(Canvas canvas, int alpha) {
        for (Sprite child : children) {
            child.setAlpha(alpha);
            child.draw(canvas);
        }
    }

    @Override
    public void start() {
        for (Sprite child : children) {
            child.start();
        }
    }

    @Override
    public void stop() {
        for (Sprite child : children) {
            child.stop();
        }
    }

    @Override
    public boolean isRunning() {
        return children.length > 0 && children[0].isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
