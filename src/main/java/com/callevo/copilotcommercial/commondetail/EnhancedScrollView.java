/*
 * Vertical scroll view that stops claiming a touch gesture once it has moved more sideways than up
 * and down, so horizontally scrolling children inside it keep that gesture.
 */
package com.callevo.copilotcommercial.commondetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class EnhancedScrollView extends ScrollView {
    private float lastTouchX;
    private float lastTouchY;
    private float verticalDistance;
    private float horizontalDistance;

    public EnhancedScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                verticalDistance = 0f;
                horizontalDistance = 0f;
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                // The totals add up the absolute movement between move events since the last
                // press. For moves of (5, 2) and then (3, 4) the totals are 8 and 6, so the event
                // is not intercepted. The check repeats on each move, and the early return also
                // keeps that move from the ScrollView's own handling.
                horizontalDistance += Math.abs(x - lastTouchX);
                verticalDistance += Math.abs(y - lastTouchY);
                lastTouchX = x;
                lastTouchY = y;
                if (horizontalDistance > verticalDistance) return false;
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public EnhancedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
