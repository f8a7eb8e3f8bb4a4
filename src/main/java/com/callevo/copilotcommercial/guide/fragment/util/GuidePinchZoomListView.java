/*
 * A vertical list that turns two-finger pinches into single-step zoomIn and zoomOut calls on a
 * GuideController, and otherwise passes touches to normal ListView handling. dispatchTouchEvent
 * tracks pointer state. A second pointer going down records the starting finger distance and
 * enters pinch mode, moves during a pinch go to handleZoom instead of the list, and lifting a
 * pointer ends the pinch. Every action except a move clears the grid monitor's
 * horizontal-scrolling flag, and while that flag is set, onInterceptTouchEvent leaves the gesture
 * to child views. Without a grid monitor, the list neither dispatches nor intercepts touches.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.callevo.copilotcommercial.guide.fragment.GuideController;

/**
 * A ListView that detects two-finger pinch gestures and asks the GuideController
 * to zoom in or out, while suppressing vertical interception during horizontal scrolling.
 */

public class GuidePinchZoomListView extends ListView
{
    private static final int POINTER_DOWN = 2;
    private static final int SINGLE_POINTER = 1;
    private static final int POINTER_UP = 0;
    /**
     * Becomes POINTER_DOWN only when a second pointer starts more than 10 px from the first, and
     * handleZoom acts only in that state.
     */
    private int pinchState = POINTER_UP;
    private int lastZone;
    private GuideController guideUtil;
    private GuideGridScrollMonitor gridMonitor;
    /**
     * Holds a finger distance in pixels: set when the second pointer goes down and moved by
     * handleZoom, which compares the current distance against it.
     */
    private float lastScale = 1.0f;
    /**
     * Holds the previous folded ratio from handleZoom, or -1 until the first move after a pinch
     * starts. While it is -1, classifyZoom returns 0.
     */
    private float lastSpan = -1f;
    /**
     * Bit flags used by stepOnce. Each of 0x1 and 0x2 lets one zoom step through and then blocks
     * until a change of direction or resetZoom clears them.
     */
    private int zoomSteps = 0;
    private boolean zoomStarted = false;
    private boolean pinching = false;

    public GuidePinchZoomListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        guideUtil = null;
        setFastScrollAlwaysVisible(false);

    }

    public GuidePinchZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFastScrollAlwaysVisible(false);
    }

    public GuidePinchZoomListView(Context context) {
        super(context);

        setFastScrollAlwaysVisible(false);
    }

    private void handleZoom(MotionEvent event) {
        if (pinchState != POINTER_DOWN) {
            return;
        }

        float span = spanOf(event);

        // Ignore spans below 10
        if (span < 10) {
            return;
        }

        // A ratio of 1 or less is kept as it is. Above 1, a ratio over 6 becomes 1, and otherwise
        // it becomes the fractional part of ratio / 6: 3 gives 0.5, 1.2 gives 0.2, and exactly 6
        // gives 0.
        float scale = (span / lastScale);
        if (scale > 1) {
            scale = scale > 6 ? 1 : (scale / 6) - (int) (scale / 6);
        }

        int zone = classifyZoom(scale);

        switch (zone) {
            case 0:
                break;

            // zooming out
            case 1:
                if (span < lastScale) {
                    lastScale = span;
                } else {
                    if (guideUtil != null) {
                        guideUtil.zoomOut();
                    }
                }

                break;
            // zooming in
            case 2:
                if (span > lastScale) {
                    lastScale = span;
                } else {
                    if (guideUtil != null) {
                        guideUtil.zoomIn();
                    }
                }

                break;
        }

        // The folded ratio is stored for directionOf to compare against on the next move.
        lastSpan = scale;
    }

    private void resetZoom() {
        lastSpan = -1f;
        zoomSteps = 0;
    }

    /**
     * Returns 0 on the first move after resetZoom. A rise in the ratio is direction 1, a fall is 2
     * and no change is 0, and any change of direction after the first clears zoomSteps. A ratio
     * from 0 to 0.3 zooms in only when falling. From 0.6 to 1.0 it zooms out unless falling. Any
     * other ratio zooms in when falling and out otherwise, with each result passed through
     * stepOnce.
     */
    private int classifyZoom(float scale) {
        if (lastSpan == -1f) {
            return 0;
        }

        int direction = directionOf(scale);
        if (zoomStarted && direction != lastZone) {
            zoomSteps = 0;
        }

        zoomStarted = true;
        lastZone = direction;

        if (scale >= 0 && scale <= 0.3f) {
            return direction == 2 ? stepOnce(0x1, 2) : 0;
        } else if (scale >= 0.6f && scale <= 1.0f) {
            return direction == 2 ? 0 : stepOnce(0x2, 1);
        } else {
            return direction == 2 ? stepOnce(0x2, 2) : stepOnce(0x1, 1);
        }
    }

    /**
     * Distance between pointers 0 and 1, so the event must carry at least two pointers.
     */
    private float spanOf(MotionEvent event) {
        float x = (event.getX(0) - event.getX(1));
        float y = (event.getY(0) - event.getY(1));
        float span = (float) Math.sqrt(x * x + y * y);

        return span;
    }

    /**
     * Returns result the first time a bit is clear and 0 while it stays set. Because the bit is
     * known to be clear here, XOR only ever sets it.
     */
    private int stepOnce(int direction, int result) {
        if ((zoomSteps & direction) != 0) {
            return 0;
        }

        zoomSteps ^= direction;
        return result;
    }

    private int directionOf(float scale) {
        if (lastSpan < scale) {
            return 1;
        } else if (lastSpan > scale) {
            return 2;
        }

        return 0;
    }

    public void setGridScrollMonitor(GuideGridScrollMonitor monitor) {
        this.gridMonitor = monitor;
    }

    public void setGuideGridUtil(GuideController guideUtil) {
        this.guideUtil = guideUtil;
    }

    /**
     * Never intercepts while the grid is scrolling sideways, so the child row keeps that gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gridMonitor == null) {
            return false;
        }

        if (gridMonitor.isHorizontalScrolling()) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a monitor, every touch is reported as unhandled and nothing reaches the list.
        if (gridMonitor == null) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinchState = SINGLE_POINTER;
                gridMonitor.setHorizontalScrolling(false);
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                pinchState = POINTER_UP;
                gridMonitor.setHorizontalScrolling(false);
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Outside a pinch, a move whose pointer id at the action index exceeds
                // pointerCount - 1 is consumed without being passed on. Other moves go to the
                // list.
                if (!pinching) {
                    return ev.getPointerId(ev.getActionIndex()) > ev
                        .getPointerCount() - 1 ? true : super
                        .dispatchTouchEvent(ev);
                }

                // During a pinch, moves never reach the list, so it does not scroll while zooming.
                handleZoom(ev);
                return true;
            // A second finger resets the step state and records the starting distance. Pinch mode
            // starts even at a distance of 10 or less, but handleZoom then ignores the moves
            // because pinchState is not POINTER_DOWN.
            case MotionEvent.ACTION_POINTER_DOWN:
                resetZoom();
                lastScale = spanOf(ev);
                if (lastScale > 10) {
                    pinchState = POINTER_DOWN;
                }

                pinching = true;
                gridMonitor.setHorizontalScrolling(false);
                return true;
            // Lifting any extra pointer ends the pinch without passing the event on, and later
            // moves go to the list again.
            case MotionEvent.ACTION_POINTER_UP:
                pinchState = POINTER_UP;
                pinching = false;
                gridMonitor.setHorizontalScrolling(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                pinchState = POINTER_UP;
                pinching = false;
                gridMonitor.setHorizontalScrolling(false);
                return super.dispatchTouchEvent(ev);
            default:
                gridMonitor.setHorizontalScrolling(false);
                return super.dispatchTouchEvent(ev);
        }
    }

}
