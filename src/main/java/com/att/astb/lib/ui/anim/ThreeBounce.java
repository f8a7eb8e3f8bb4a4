/*
 * Draws three circles in a row, each growing and shrinking in turn, inside the square that
 * clipSquare cuts from the bounds. Their starts are staggered 160 ms apart.
 */
package com.att.astb.lib.ui.anim;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public class ThreeBounce extends SpriteContainer {

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        Rect bounds_tree = clipSquare(bounds);
        // Each dot is size*2 wide and tall, a quarter of the square, and centered vertically. For
        // a 240-px square, size is 30, dots are 60 px, and the top edge is centerY-30.
        int size = bounds_tree.width() / 8;
        int top = bounds_tree.centerY() - size;
        int bottom = bounds_tree.centerY() + size;

        int left;
        for (int i = 0; i < getChildCount(); i++) {
            // Left edges step by a third of the width: 0, 80 and 160 px past bounds_tree.left in
            // the 240-px case, leaving 20-px gaps.
            left = (bounds_tree.width() * i) / 3 + bounds_tree.left;

            Sprite bounce = getChildAt(i);
            int right = left + size * 2;
            
            bounce.setDrawBounds(left, top, right, bottom);
        }
    }    

    @Override
    public Sprite[] onCreateChild() {
        return new Sprite[]{
                new Bounce(), new Bounce(), new Bounce()
        };
    }

    @Override
    public void onChildCreated(Sprite... children) {
        super.onChildCreated(children);
        // Only the second and third dots get delays here, 160 and 320 ms, which makes the ripple.
        children[1].setAnimationDelay(160);
        children[2].setAnimationDelay(320);
    }

    private class Bounce extends CircleSprite {
        {
            // Each dot starts at zero scale, so it stays hidden until its animation begins.
            setScale(0.0f);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            // Keyframes over 1400 ms: scale grows from 0 to 1 by 560 ms, falls back to 0 by 1120
            // ms, then holds at 0 to the end.
            float[] fractions = new float[]{0f, 0.4f, 0.8f, 1f};

            return new SpriteAnimatorBuilder(this).
                    scale(fractions, 0f, 1f, 0f, 0f).
                    duration(1400).
                    easeInOut(fractions).
                    build();
        }
    }
}
