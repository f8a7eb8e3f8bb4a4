/*
 * A horizontal time-slot list that tracks which midnight boundaries of the guide timeline are on
 * screen while the user scrolls. setGuideTime must be called first, because its list and adapter
 * supply the SlotItem start times that set currentMidnight and nextMidnight one calendar day apart
 * in the selected time zone. After a scroll starts, ends or settles, evaluateScroll checks whether
 * either midnight slot is visible. Depending on where that slot sits against the list's horizontal
 * centre, it moves both midnights a day forward or back and notifies the ScrollMonitorListener.
 * Other scroll callbacks report nearing either end and request data on a fling, and refresh reads
 * the time zone again and resets the midnights.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.guide.fragment.GuideFragmentHelper;
import com.callevo.copilotcommercial.widget.HorizontalListView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Horizontal list that tracks the midnight boundaries of the guide timeline while it scrolls
 * and reports day shifts and near-edge scrolling to a ScrollMonitorListener.
 */

public class GuideGridScrollMonitor extends HorizontalListView implements GuideFragmentHelper.Refreshable {

    private static boolean useHighRes = DirectvApplication.isInitialized();

    public interface ScrollMonitorListener {
        public void onNearEnd();
        public void onShiftBackward();
        public void onShiftForward();
        public void onNearStart();
        public void onFetchRequested();
    }

    /**
     * Holds the previous computeAlignment result: 0 means a midnight slot spans the centre, 1
     * means it lies right of the centre or none was found, and -1 means it lies left.
     */
    private int lastDirection;
    /**
     * Computed from the width on the first computeAlignment call and then kept.
     */
    private int centerX = -1;
    private int firstVisible;
    private int lastVisible;
    private long firstVisibleTime;
    private long lastVisibleTime;
    private long currentMidnight;
    private long nextMidnight;
    private boolean currentVisible = false;
    private boolean nextVisible = false;
    /**
     * Stays false until one evaluation with a visible midnight records lastDirection. No shift
     * happens on that first evaluation.
     */
    private boolean primed = false;
    private boolean fetchingData = false;
    private boolean horizontalScrolling = false;
    /**
     * initMidnights and addDays share this calendar, and each call overwrites its time.
     */
    private final Calendar calendar;

    private ListAdapter adapter;
    private HorizontalListView gridView;
    private ScrollMonitorListener listener;

    private final Runnable scrollSettle = new Runnable() {
        @Override
        public void run() {
            onScrollSettled();
        }
    };

    public GuideGridScrollMonitor(Context context) {
        super(context);

        useHighRes = DirectvApplication.isInitialized();
        calendar = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
    }

    public GuideGridScrollMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);

        useHighRes = DirectvApplication.isInitialized();
        calendar = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
    }

    public GuideGridScrollMonitor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        useHighRes = DirectvApplication.isInitialized();
        calendar = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
    }

    /**
     * Truncates the first slot's start to midnight of that day in the calendar's zone. A first
     * slot at 14:30 gives 00:00 that day, and the next day's 00:00 as nextMidnight. With an empty
     * adapter, both midnights keep their old values.
     */
    private void initMidnights() {
        if (adapter.getCount() > 0) {
            GuideTimeAdapter.SlotItem firstMap = (GuideTimeAdapter.SlotItem) adapter.getItem(0);
            long millis = firstMap.startTime;

            calendar.setTimeInMillis(millis);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            currentMidnight = calendar.getTimeInMillis();
            nextMidnight = addDays(currentMidnight, 1);
        }
    }

    /**
     * Adding DAY_OF_YEAR moves by calendar days, so a day with a daylight-saving change still
     * lands on midnight.
     */
    private long addDays(long time, int days) {
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }

    /**
     * Reads the start times of the first and last visible slots and reports whether either
     * midnight falls in that inclusive range. For example, slots from 22:00 to 02:00 with
     * nextMidnight at 00:00 give true.
     */
    private boolean updateVisibility() {
        firstVisible = gridView.getFirstVisiblePosition();
        lastVisible = gridView.getLastVisiblePosition();

        firstVisibleTime = ((GuideTimeAdapter.SlotItem) adapter.getItem(firstVisible)).startTime;
        lastVisibleTime = ((GuideTimeAdapter.SlotItem) adapter.getItem(lastVisible)).startTime;

        currentVisible = currentMidnight >= firstVisibleTime && currentMidnight <= lastVisibleTime;
        nextVisible = nextMidnight >= firstVisibleTime && nextMidnight <= lastVisibleTime;

        if ((currentVisible || nextVisible)) {
            return true;
        }

        return false;
    }

    private void onScrollSettled() {
        if (gridView != null) {
            evaluateScroll();
        }
    }

    /**
     * When no midnight is visible, primed is cleared, so the next visible midnight only records
     * its alignment. Otherwise a shift happens only on a change of alignment. Going from 1 to 0 or
     * -1 means the midnight slot moved left across the centre, which shifts forward a day. Going
     * from 0 or -1 back to 1 shifts backward.
     */
    private void evaluateScroll() {
        if (!updateVisibility()) {
            primed = false;
            return;
        }

        int alignment = computeAlignment(); // Midnight alignment: center/left/right

        if (!primed) {
            primed = true;
        } else {
            if (lastDirection == 1 && alignment < 1) {
                shiftForward();
            } else if (lastDirection < 1 && alignment == 1) {
                shiftBackward();
            }
        }

        lastDirection = alignment;
    }

    /**
     * Both midnights advance one day and stay a day apart, so the boundary that was next becomes
     * the current one.
     */
    private void shiftForward() {
        currentMidnight = nextMidnight;
        nextMidnight = addDays(currentMidnight, 1);
        if (listener != null) {
            listener.onShiftForward();
        }
    }

    private void shiftBackward() {
        nextMidnight = currentMidnight;
        currentMidnight = addDays(nextMidnight, -1);
        if (listener != null) {
            listener.onShiftBackward();
        }
    }

    /**
     * Scroll start and scroll end both evaluate at once rather than waiting.
     */
    @Override
    public void onScrollStart(float x) {
        horizontalScrolling = true;
        onScrollSettled();
    }

    @Override
    public void onScrollEnd() {
        horizontalScrolling = false;
        onScrollSettled();
    }

    @Override
    public void onScrollLeft(HorizontalListView grid) {
        horizontalScrolling = true;
    	// The list counts as near its start when the first visible position is 0 or 1.
    	if (gridView.getFirstVisiblePosition() <= 1) {
    		listener.onNearStart();
    	}
    }

    @Override
    public void onScrollRight(HorizontalListView grid) {
        horizontalScrolling = true;
    	// The list counts as near its end when fewer than two items lie past the last visible one.
    	// With 20 items, a last visible position of 17 gives 19 > 19, which is false, and 18 gives
    	// 20 > 19, which is true.
    	if ((gridView.getLastVisiblePosition() + 2) > adapter.getCount() - 1) {
    		listener.onNearEnd();
    	}
    }

    /**
     * A fling delays evaluation by 100 ms through scrollSettle, and every fling is reported as
     * handled.
     */
    @Override
    public boolean onFling(float velocity) {
        horizontalScrolling = true;
        postDelayed(scrollSettle, 100);
        return true;
    }

    /**
     * Ignored until a listener is set. The idle state reports edge proximity using the same limits
     * as the left and right callbacks, checking the start first. The fling state requests a fetch
     * unless setFetchingData(true) is in effect.
     */
    @Override
    public void onScrollStateChanged(HorizontalListView parent, int state) {
        if (listener == null) {
            return;
        }

        horizontalScrolling = true;

        switch (state) {
            case 0: // idle
                if (gridView.getFirstVisiblePosition() <= 1) {
                    listener.onNearStart();
                } else if ((gridView.getLastVisiblePosition() + 2) > adapter.getCount() - 1) {
                    listener.onNearEnd();
                }

                break;
            case 2: // fling
                if (!fetchingData) {
                    listener.onFetchRequested();
                }

                break;
        }
    }

    /**
     * Child i is matched to adapter item firstVisible + i, so this depends on the firstVisible
     * stored by the latest updateVisibility. The first child whose slot starts exactly at either
     * midnight decides the result. For a width of 800, centerX is 400, so a child spanning 350 to
     * 450 gives 0, one starting at 400 or later gives 1, and one ending at 400 or earlier gives
     * -1.
     */
    public int computeAlignment() {
        if (centerX == -1) {
            centerX = gridView.getWidth() / 2;
        }

        int count = gridView.getChildCount();
        GuideTimeAdapter.SlotItem entry;
        long time;
        View child;
        int left;
        int right;
        boolean leftLess;
        boolean rightGreater;

        for (int i = 0; i < count; i++) {
            entry = (GuideTimeAdapter.SlotItem) adapter.getItem(firstVisible + i);
            time = entry.startTime;

            if (time == currentMidnight || time == nextMidnight) {
                child = gridView.getChildAt(i);

                left = child.getLeft();
                right = child.getRight();
                leftLess = left < centerX;
                rightGreater = right > centerX;

                if (leftLess && rightGreater) {
                    return 0;
                } else if (!leftLess && rightGreater) {
                    return 1;
                } else if (leftLess && !rightGreater) {
                    return -1;
                }
            }
        }
        return 1;
    }

    /**
     * Clears the tracking and fetch flags but keeps the midnights, which refresh sets again
     * afterwards.
     */
    public void reset() {
        currentVisible = false;
        nextVisible = false;

        lastDirection = 0;
        primed = false;
        fetchingData = false;
    }

    /**
     * Moves both midnights by the given number of days without notifying the listener; -1 moves
     * the pair back one day.
     */
    public void shiftBy(int days) {
        currentMidnight = addDays(currentMidnight, days);
        nextMidnight = addDays(nextMidnight, days);
    }

    @Override
    public void refresh() {
        TimeZone tz = TimeZoneDateFormat.getSelectedTimeZone();

        calendar.setTimeZone(tz);
        reset();
        initMidnights();
    }

    /**
     * Must be called before any scroll callback, since those use gridView and adapter directly.
     */
    public void setGuideTime(HorizontalListView view) {
        gridView = view;
        adapter = view.getAdapter();
        initMidnights();
    }

    public boolean isHorizontalScrolling() {
        return horizontalScrolling;
    }

    public long getCurrentMidnight() {
        return currentMidnight;
    }

    public boolean getFetchingData() {
        return fetchingData;
    }

    public long getNextMidnight() {
        return nextMidnight;
    }

    public void setFetchingData(boolean fetching) {
        fetchingData = fetching;
    }

    public void setHorizontalScrolling(boolean scrolling) {
        horizontalScrolling = scrolling;
    }

    public void setOnScrollMonitorEventListener(ScrollMonitorListener listener) {
        this.listener = listener;
    }
}
