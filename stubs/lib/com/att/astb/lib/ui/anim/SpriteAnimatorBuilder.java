// Stand-in for the SpinKit loading-animation library (com.github.ybq:Android-SpinKit, not served by the registry),
// in the package of the animations that use it: builds a sprite's animator.
package com.att.astb.lib.ui.anim;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Builds an endlessly repeating animator that moves a sprite's scale through key frames.
 */
public class SpriteAnimatorBuilder {

    private static final String SCALE = "scale";

    private final Sprite sprite;
    private Keyframe[] scaleFrames = new Keyframe[0];
    private long duration = 2000;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    /**
     * The scale is values[i] at fraction fractions[i] of each cycle.
     */
    public SpriteAnimatorBuilder scale(float[] fractions, float... values) {
        scaleFrames = new Keyframe[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            scaleFrames[i] = Keyframe.ofFloat(fractions[i], values[i]);
        }
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Eases in and out into the key frames at these fractions.
     */
    public SpriteAnimatorBuilder easeInOut(float... fractions) {
        for (Keyframe frame : scaleFrames) {
            for (float fraction : fractions) {
                if (frame.getFraction() == fraction) {
                    frame.setInterpolator(new AccelerateDecelerateInterpolator());
                }
            }
        }
        return this;
    }

    public ValueAnimator build() {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofKeyframe(SCALE, scaleFrames));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> sprite.setScale((Float) animation.getAnimatedValue(SCALE)));
        return animator;
    }
}
