package com.callevo.copilotcommercial.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's views out side by side and scrolls them horizontally. Child
 * widths come from each view's layout params (or its measured width). The x offset is counted in
 * pixels from the left edge of the first item; scrolling clamps at 0 and, once the last item has
 * been laid out, at the right edge of the last item.
 * <p>
 * Scroll events of a drag or fling are reported to a {@link HorizontalScrollListener}. The sync
 * methods apply a movement reported by another list without reporting it again, so several lists
 * can be kept in step (see {@link HorizontalScrollSynchronizer}). Subclasses see every movement,
 * own or synced, through the protected hooks.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Scroll states, the same values as AbsListView.OnScrollListener's.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    /**
     * Told of the scroll events of one list. Every method has an empty default, so a listener
     * implements only the events it needs.
     */
    public interface HorizontalScrollListener {
        /**
         * A drag step; distanceX is positive when the content moves left (towards later items).
         */
        default void onScroll(HorizontalListView view, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        /**
         * A fling starts, with the velocity the gesture reported.
         */
        default void onFling(HorizontalListView view, int velocityX) {
        }

        default void onFlingFinished(HorizontalListView view) {
        }

        default void onScrollStateChanged(HorizontalListView view, int scrollState) {
        }

        /**
         * A touch stopped a running fling.
         */
        default void onForceScrollFinish(HorizontalListView view) {
        }

        default void onOverscrollLeft(HorizontalListView view) {
        }

        default void onOverscrollRight(HorizontalListView view) {
        }

        default void onScrollStart(HorizontalListView view) {
            onScrollStarted(view);
        }

        /**
         * Same event as onScrollStart.
         */
        default void onScrollStarted(HorizontalListView view) {
        }

        default void onScrollEnd(HorizontalListView view) {
            onScrollEnded(view);
        }

        /**
         * Same event as onScrollEnd.
         */
        default void onScrollEnded(HorizontalListView view) {
        }

        /**
         * The x offset changed after a layout.
         */
        default void onScrolled(HorizontalListView view, int scrollX) {
        }

        /**
         * The first visible position changed.
         */
        default void onPositionChanged(HorizontalListView view, int position) {
        }

        /**
         * The x offset moved into another page, a page being the list's width.
         */
        default void onPageChanged(HorizontalListView view, int page) {
        }

        default void onTouchEnd(HorizontalListView view) {
        }
    }

    private ListAdapter adapter;
    private HorizontalScrollListener scrollListener;
    private final Queue<View> recycledViews = new LinkedList<View>();
    private Scroller scroller;
    private GestureDetector gestureDetector;

    /**
     * Adapter position of child 0, and the left edge of child 0 relative to this view.
     */
    private int firstPosition = 0;
    private int firstLeft = 0;
    private int currentX = 0;
    private int nextX = 0;
    private int maxX = Integer.MAX_VALUE;
    private boolean dataChanged = false;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True while the running fling was started by syncFling; its end is then not reported.
     */
    private boolean syncedFling = false;
    private int lastPosition = -1;
    private int lastPage = -1;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            reset();
            requestLayout();
            invalidate();
        }
    };

    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    private void reset() {
        removeAllViewsInLayout();
        recycledViews.clear();
        firstPosition = 0;
        firstLeft = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        lastPosition = -1;
        lastPage = -1;
        scroller.forceFinished(true);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Selection is not supported; the list only scrolls.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    @Override
    public int getPositionForView(View view) {
        View child = view;
        try {
            View parent;
            while ((parent = (View) child.getParent()) != this) {
                child = parent;
            }
        } catch (ClassCastException | NullPointerException e) {
            return INVALID_POSITION;
        }
        int index = indexOfChild(child);
        return index < 0 ? INVALID_POSITION : firstPosition + index;
    }

    public void setOnScrollListener(HorizontalScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * @return the x offset the next layout moves to
     */
    public synchronized int getNextX() {
        return nextX;
    }

    /**
     * Moves to the absolute x offset at the next layout, without reporting it.
     */
    public synchronized void setNextX(int x) {
        nextX = x;
    }

    /**
     * Scrolls by dx pixels at once, without reporting it to the scroll listener.
     */
    public void scrollToX(float dx) {
        scrollToX(Math.round(dx));
    }

    public void scrollToX(int dx) {
        synchronized (this) {
            nextX += dx;
        }
        requestLayout();
    }

    /**
     * Scrolls by dx pixels in a short animation; each step is reported through onScrolled.
     */
    public void smoothScrollBy(float dx) {
        synchronized (this) {
            scroller.startScroll(nextX, 0, Math.round(dx), 0);
        }
        requestLayout();
    }

    // ------------------------------------------------------------------------
    // Movements reported by another list
    // ------------------------------------------------------------------------

    public void syncScroll(float distanceX) {
        scrollBy(distanceX);
    }

    public void syncFling(float velocityX) {
        if (!onFling(velocityX)) {
            syncedFling = true;
            startFling(velocityX);
        }
    }

    public void syncForceScrollFinish() {
        scroller.forceFinished(true);
    }

    public void syncScrollState(HorizontalListView view, int state) {
        setScrollState(state, false);
    }

    /**
     * The other list reached its left edge: this one stops there too.
     */
    public void syncOverscrollLeft(HorizontalListView view) {
        scroller.forceFinished(true);
        setNextX(0);
        requestLayout();
    }

    /**
     * The other list reached its right edge: this one stops at its own right edge.
     */
    public void syncOverscrollRight(HorizontalListView view) {
        scroller.forceFinished(true);
        if (maxX != Integer.MAX_VALUE) {
            setNextX(maxX);
        }
        requestLayout();
    }

    // ------------------------------------------------------------------------
    // Hooks for subclasses, called for own and synced movements
    // ------------------------------------------------------------------------

    /**
     * A scroll starts at offset x.
     */
    protected void onScrollStart(float x) {
    }

    protected void onScrollEnd() {
    }

    /**
     * The content moves right, towards the first items.
     */
    protected void onScrollLeft(HorizontalListView view) {
    }

    /**
     * The content moves left, towards the last items.
     */
    protected void onScrollRight(HorizontalListView view) {
    }

    /**
     * A fling with the given velocity is about to start; returning true consumes it, so the list
     * does not move.
     */
    protected boolean onFling(float velocity) {
        return false;
    }

    protected void onScrollStateChanged(HorizontalListView view, int state) {
    }

    // ------------------------------------------------------------------------
    // Movement
    // ------------------------------------------------------------------------

    private void scrollBy(float distanceX) {
        scrollToX(distanceX);
        if (distanceX < 0) {
            onScrollLeft(this);
        } else if (distanceX > 0) {
            onScrollRight(this);
        }
    }

    private void startFling(float velocityX) {
        synchronized (this) {
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
    }

    /**
     * Leaving the idle state starts a scroll and entering it ends one; notify says whether the
     * scroll listener hears of it.
     */
    private void setScrollState(int state, boolean notify) {
        if (state == scrollState) {
            return;
        }
        int oldState = scrollState;
        scrollState = state;
        if (oldState == SCROLL_STATE_IDLE) {
            onScrollStart(currentX);
            if (notify && scrollListener != null) {
                scrollListener.onScrollStart(this);
            }
        }
        onScrollStateChanged(this, state);
        if (notify && scrollListener != null) {
            scrollListener.onScrollStateChanged(this, state);
        }
        if (state == SCROLL_STATE_IDLE) {
            onScrollEnd();
            if (notify && scrollListener != null) {
                scrollListener.onScrollEnd(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);

        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scrollListener != null) {
                scrollListener.onTouchEnd(this);
            }
            // A drag that did not turn into a fling ends here.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                setScrollState(SCROLL_STATE_IDLE, true);
            }
        }
        return handled;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                if (scrollListener != null) {
                    scrollListener.onForceScrollFinish(HorizontalListView.this);
                }
            }
            syncedFling = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scrollState != SCROLL_STATE_TOUCH_SCROLL) {
                // A sideways drag keeps a vertical parent from taking the touch.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setScrollState(SCROLL_STATE_TOUCH_SCROLL, true);
            }
            scrollBy(distanceX);
            if (scrollListener != null) {
                scrollListener.onScroll(HorizontalListView.this, e1, e2, distanceX, distanceY);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (scrollListener != null) {
                scrollListener.onFling(HorizontalListView.this, (int) velocityX);
            }
            if (!HorizontalListView.this.onFling(velocityX)) {
                syncedFling = false;
                startFling(velocityX);
                setScrollState(SCROLL_STATE_FLING, true);
            } else {
                setScrollState(SCROLL_STATE_IDLE, true);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect rect = new Rect();
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View child = getChildAt(i);
                child.getHitRect(rect);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    int position = firstPosition + i;
                    performItemClick(child, position, adapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    }

    // ------------------------------------------------------------------------
    // Layout
    // ------------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height the list takes the height of its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View child = adapter.getView(0, recycledViews.poll(), this);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            recycledViews.offer(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private LayoutParams childParams(View child) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        return params;
    }

    private void measureChild(View child, int heightSpec) {
        LayoutParams params = childParams(child);
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, ViewGroup.getChildMeasureSpec(heightSpec,
                getPaddingTop() + getPaddingBottom(), params.height));
    }

    /**
     * Adds the view of position before the first child, with its right edge at edge, or after the
     * last one, with its left edge at edge.
     * @return the view's width
     */
    private int addChild(int position, boolean atLeft, int edge) {
        View child = adapter.getView(position, recycledViews.poll(), this);
        addViewInLayout(child, atLeft ? 0 : -1, childParams(child), true);
        measureChild(child, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        int width = child.getMeasuredWidth();
        int left = atLeft ? edge - width : edge;
        int top = getPaddingTop();
        child.layout(left, top, left + width, top + child.getMeasuredHeight());
        return width;
    }

    private void recycleChild(int index) {
        View child = getChildAt(index);
        removeViewInLayout(child);
        recycledViews.offer(child);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }

        int width = getWidth();
        int count = adapter.getCount();

        if (dataChanged || changed) {
            // The items are laid out again from the first one, at the same offset.
            dataChanged = false;
            while (getChildCount() > 0) {
                recycleChild(0);
            }
            firstPosition = 0;
            firstLeft = -currentX;
            maxX = Integer.MAX_VALUE;
        }

        boolean flinging = scroller.computeScrollOffset();
        if (flinging) {
            nextX = scroller.getCurrX();
        }

        boolean overscrollLeft = false;
        boolean overscrollRight = false;
        if (nextX < 0) {
            overscrollLeft = nextX < currentX;
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX > maxX) {
            overscrollRight = nextX > currentX;
            nextX = maxX;
            scroller.forceFinished(true);
        }

        int dx = nextX - currentX;
        firstLeft -= dx;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            getChildAt(i).offsetLeftAndRight(-dx);
        }
        currentX = nextX;

        // Items scrolled out on the left, then on the right.
        while (getChildCount() > 0 && getChildAt(0).getRight() <= 0) {
            firstLeft += getChildAt(0).getWidth();
            recycleChild(0);
            firstPosition++;
        }
        while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getLeft() >= width) {
            recycleChild(getChildCount() - 1);
        }
        if (getChildCount() == 0) {
            // Everything scrolled out: the items are laid out again from the first one.
            firstPosition = 0;
            firstLeft = -currentX;
        }

        // Items that scrolled in on the right. Those wholly left of the view are passed over.
        int lastRight = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : firstLeft;
        int position = firstPosition + getChildCount();
        while (lastRight < width && position < count) {
            lastRight += addChild(position, false, lastRight);
            position++;
            if (getChildAt(0).getRight() <= 0) {
                firstLeft += getChildAt(0).getWidth();
                recycleChild(0);
                firstPosition++;
            }
        }
        // Items that scrolled in on the left.
        while (firstLeft > 0 && firstPosition > 0) {
            firstPosition--;
            firstLeft -= addChild(firstPosition, true, firstLeft);
        }

        // The right edge is known once the last item is laid out.
        if (count > 0 && position >= count) {
            maxX = Math.max(0, currentX + lastRight - width);
            if (currentX > maxX) {
                nextX = maxX;
                post(layoutRunnable);
            }
        } else if (count == 0) {
            maxX = 0;
        }

        if (scrollListener != null) {
            if (overscrollLeft) {
                scrollListener.onOverscrollLeft(this);
            }
            if (overscrollRight) {
                scrollListener.onOverscrollRight(this);
            }
            if (dx != 0) {
                scrollListener.onScrolled(this, currentX);
            }
            if (firstPosition != lastPosition) {
                scrollListener.onPositionChanged(this, firstPosition);
            }
            int page = width > 0 ? currentX / width : 0;
            if (page != lastPage) {
                scrollListener.onPageChanged(this, page);
            }
            lastPage = page;
        }
        lastPosition = firstPosition;

        if (!scroller.isFinished()) {
            postOnAnimation(layoutRunnable);
        } else if (flinging || scrollState == SCROLL_STATE_FLING) {
            boolean notify = !syncedFling;
            syncedFling = false;
            if (notify && scrollListener != null && scrollState == SCROLL_STATE_FLING) {
                scrollListener.onFlingFinished(this);
            }
            if (scrollState == SCROLL_STATE_FLING) {
                setScrollState(SCROLL_STATE_IDLE, notify);
            }
        }
    }
}
