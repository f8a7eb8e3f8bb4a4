/*
 * Keeps several horizontal list views scrolling together. Each registered view reports its
 * gestures to this listener, which copies the event data into a snapshot and replays a matching
 * sync call on every other registered view. The on* callbacks only fill scrollEvent and choose the
 * event kind, and dispatchEvent does the replay. The replay actions are reused Runnables that read
 * two shared fields, currentView and lastScrollEvent. dispatchEvent must set both fields before it
 * runs an action, so the actions must not run from anywhere else.
 */
package com.callevo.copilotcommercial.widget;

import android.view.MotionEvent;
import android.widget.BaseAdapter;

import com.callevo.copilotcommercial.DirectvApplication;

import java.util.ArrayList;

public class HorizontalScrollSynchronizer implements HorizontalListView.HorizontalScrollListener {
    private static final boolean DEBUG = DirectvApplication.isInitialized();
    /**
     * The view the current replay targets. dispatchEvent's loop sets it just before each Runnable
     * runs, and the Runnables read it.
     */
    protected HorizontalListView currentView;
    private boolean scrolling = false;
    /**
     * The source view's getNextX value from the latest dispatched event, written while holding the
     * class lock.
     */
    private int scrollX = 0;

    /**
     * Event data filled by the callbacks. It is Cloneable so dispatchEvent can freeze a shallow
     * copy, in which the MotionEvent fields still refer to the same objects.
     */
    private class ScrollState implements Cloneable {
        private float distanceX;
        private float distanceY;
        private int scrollState;
        
        public MotionEvent downEvent;
        public MotionEvent currentEvent;

        @Override
        public ScrollState clone() {
            try {
                return (ScrollState) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(); // Can't happen
            }
        }
    }

    protected enum ScrollEvent {
        ON_SCROLL, ON_FLING, ON_FORCE_SCROLL_FINISH, ON_SCROLL_STATE_CHANGED, ON_OVERSCROLL_LEFT, ON_OVERSCROLL_RIGHT
    }

    private ScrollActions actions = new ScrollActions();
    /**
     * The snapshot the Runnables read, replaced by a clone of scrollEvent on every dispatch.
     */
    private ScrollState lastScrollEvent = new ScrollState();
    /**
     * Working copy the callbacks write into. A field a callback does not set keeps its value from
     * earlier events, and onFling stores a velocity in distanceX.
     */
    private ScrollState scrollEvent = new ScrollState();
    /**
     * Registered views, each held at most once (see addScrollView). The list is raw, so entries
     * are cast back to HorizontalListView on read.
     */
    private ArrayList scrollViews = new ArrayList();

    /**
     * Runs the action for the event on every registered view except the source, in registration
     * order. Example: with A, B and C registered and A scrolling, syncScroll runs on B and then on
     * C, each time with A's distanceX.
     */
    private void dispatchEvent(final HorizontalListView scrollView, final ScrollEvent scrollEvent) {
        final Runnable runAction;//The actual action to run when synching
        synchronized (HorizontalScrollSynchronizer.class) {
            scrollX = scrollView.getNextX();
            scrolling = true;
        }
        runAction = actions.getRunnable(scrollEvent);
        // The clone is taken once, before the loop, so every target view receives the same values.
        lastScrollEvent = this.scrollEvent.clone();

        for (int i = 0, size = scrollViews.size(); i < size; i++) {
            currentView = (HorizontalListView) scrollViews.get(i);
            // Skipping the source keeps it from being fed its own gesture back.
            if (currentView != scrollView) {
                runAction.run();
            }
        }
    }

    public synchronized int getScrollX() {
        return scrollX;
    }

    /**
     * Calls notifyDataSetChanged on each registered view's adapter and skips views that have none.
     * The cast throws if an adapter is not a BaseAdapter.
     */
    public void notifyAdapters() {
        for (int i = 0, size = scrollViews.size(); i < size; i++) {
            BaseAdapter adapter = ((BaseAdapter) ((HorizontalListView) scrollViews.get(i)).getAdapter());

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one Runnable per ScrollEvent on first request and caches it, so repeated dispatches
     * of the same kind reuse the same object.
     */
    private class ScrollActions {
        private Runnable scrollRunnable;
        private Runnable flingRunnable;
        private Runnable forceFinishRunnable;
        private Runnable scrollStateRunnable;
        private Runnable overscrollLeftRunnable;
        private Runnable overscrollRightRunnable;

        public Runnable getRunnable(ScrollEvent scrollEvent) {
            switch (scrollEvent) {
                case ON_SCROLL:
                    if (scrollRunnable == null) {
                        scrollRunnable = new ScrollRunnable();
                    }
                    return scrollRunnable;

                case ON_FLING:
                    if (flingRunnable == null) {
                        flingRunnable = new FlingRunnable();
                    }
                    return flingRunnable;

                case ON_FORCE_SCROLL_FINISH:
                    if (forceFinishRunnable == null) {
                        forceFinishRunnable = new ForceFinishRunnable();
                    }
                    return forceFinishRunnable;

                case ON_SCROLL_STATE_CHANGED:
                    if (scrollStateRunnable == null) {
                        scrollStateRunnable = new ScrollStateRunnable();
                    }
                    return scrollStateRunnable;
                    
                case ON_OVERSCROLL_LEFT:
                    if (overscrollLeftRunnable== null) {
                        overscrollLeftRunnable = new OverscrollLeftRunnable();
                    }
                    return overscrollLeftRunnable;
                    
                case ON_OVERSCROLL_RIGHT:
                    if (overscrollRightRunnable== null) {
                        overscrollRightRunnable = new OverscrollRightRunnable();
                    }
                    return overscrollRightRunnable;

                default:
                    return null;
            }
        }
    }

    /**
     * Each Runnable below forwards to one sync method of currentView. Scroll and fling pass
     * lastScrollEvent.distanceX, which holds a pixel distance for scrolls and a velocity for
     * flings.
     */
    private class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            currentView.syncScroll(lastScrollEvent.distanceX);
        }
    }

    private class FlingRunnable implements Runnable {
        @Override
        public void run() {
            currentView.syncFling(lastScrollEvent.distanceX);
        }
    }

    private class OverscrollLeftRunnable implements Runnable {
       @Override
        public void run() {
           currentView.syncOverscrollLeft(currentView); 
        }
    }
    
    private class OverscrollRightRunnable implements Runnable {
        @Override
         public void run() {
            currentView.syncOverscrollRight(currentView); 
         }
     }
    
    private class ForceFinishRunnable implements Runnable {
        @Override
        public void run() {
            currentView.syncForceScrollFinish();
        }
    }

    private class ScrollStateRunnable implements Runnable {
        @Override
        public void run() {
            // Passes the source view's last reported scroll state to the target view.
            currentView.syncScrollState(currentView, lastScrollEvent.scrollState);
        }
    }

    @Override
    public void onScroll(HorizontalListView view, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrollEvent.downEvent = e1;
        scrollEvent.currentEvent = e2;
        scrollEvent.distanceX = distanceX;
        scrollEvent.distanceY = distanceY;

        dispatchEvent(view, ScrollEvent.ON_SCROLL);
    }

    @Override
    public void onOverscrollRight(HorizontalListView view) {
        dispatchEvent(view, ScrollEvent.ON_OVERSCROLL_RIGHT);
        
    }

    @Override
    public void onOverscrollLeft(HorizontalListView view) {
        dispatchEvent(view, ScrollEvent.ON_OVERSCROLL_LEFT);
        
    }
    
    @Override
    public void onFling(HorizontalListView view, int velocityX) {
        // The velocity shares the distanceX field with scroll distances, and FlingRunnable reads
        // it from there.
        scrollEvent.distanceX = velocityX;
        dispatchEvent(view, ScrollEvent.ON_FLING);
    }

    @Override
    public void onScrollStateChanged(HorizontalListView view, int scrollState) {
        scrollEvent.scrollState = scrollState;
        dispatchEvent(view, ScrollEvent.ON_SCROLL_STATE_CHANGED);
    }

    @Override
    public void onForceScrollFinish(HorizontalListView view) {
        dispatchEvent(view, ScrollEvent.ON_FORCE_SCROLL_FINISH);
    }

    /**
     * Ignores a view that is already listed, so no view receives the same sync twice for one
     * event.
     */
    public void addScrollView(HorizontalListView view) {
        if (!scrollViews.contains(view)) {
            scrollViews.add(view);
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }
}
