/*
 * Passes horizontal list scroll and position changes on to the controller so it can update the
 * guide's arrows; the other scroll callbacks do nothing.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import android.view.MotionEvent;

import com.callevo.copilotcommercial.guide.fragment.GuideController;
import com.callevo.copilotcommercial.widget.HorizontalListView;

public class GuideScrollListener implements HorizontalListView.HorizontalScrollListener
{
    /**
     * Set once by the constructor and used by every arrow update; it must not be null.
     */
    private GuideController callback;
    
    @Override
    public void onScrollStart(final HorizontalListView listView) {
    }
    
    @Override
    public void onScrollEnd(final HorizontalListView listView) {
    }
    
    @Override
    public void onPageChanged(final HorizontalListView listView, final int page) {
    }
    
    /**
     * Updates the arrows on each scroll step, not only when scrolling ends.
     */
    @Override
    public void onScroll(final HorizontalListView listView, final MotionEvent firstEvent, final MotionEvent secondEvent, final float distanceX, final float distanceY) {
        this.callback.updateArrows(listView);
    }
    
    /**
     * Position changes update the arrows too, which covers moves that do not come from a drag.
     */
    @Override
    public void onPositionChanged(final HorizontalListView listView, final int position) {
        this.callback.updateArrows(listView);
    }
    
    @Override
    public void onTouchEnd(final HorizontalListView listView) {
    }
    
    public GuideScrollListener(final GuideController callback) {
        this.callback = callback;
    }
}
