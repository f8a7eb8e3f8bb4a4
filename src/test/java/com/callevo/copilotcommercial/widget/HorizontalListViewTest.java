/*
 * Tests a HorizontalListView in a plain activity. The view sits in a 350x50 frame and shows ten
 * TextViews, each 100 px wide, so 3.5 items fit and the scroll range ends at 1000 - 350 = 650.
 * Each listener callback is appended to `events` as text, so a test can compare the whole
 * sequence. One test moves the view with `scrollToX` and checks which items are laid out and
 * where. The other drags and taps with raw touch events, and also calls `syncScroll`.
 */
package com.callevo.copilotcommercial.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The horizontal list the guide's headers and rows scroll with: ten 100 px items in a 350 px
 * window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalListViewTest {

    private HorizontalListView list;
    /**
     * Filled by the scroll listener in setUp, and checked as a whole list so that both the order
     * and the count of callbacks are tested.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add("item " + i);
        }
        list = new HorizontalListView(activity);
        // Resource id 0 is never inflated because getView builds each view itself; the fixed 100
        // px width makes every position predictable.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused, so its old text is always replaced.
                TextView view = convertView != null ? (TextView) convertView : new TextView(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setText(getItem(position));
                return view;
            }
        });
        list.setOnScrollListener(new HorizontalListView.HorizontalScrollListener() {
            @Override
            public void onScroll(HorizontalListView view, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is a float, so it is rounded to compare as whole pixels.
                events.add("scroll " + Math.round(distanceX));
            }

            @Override
            public void onScrollStateChanged(HorizontalListView view, int scrollState) {
                events.add("state " + scrollState);
            }

            @Override
            public void onScrollEnded(HorizontalListView view) {
                events.add("end");
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(350, 50));
        activity.setContentView(root);
        // Runs pending layout so the children exist before any assertion.
        idle();
    }

    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private String firstText() {
        return ((TextView) list.getChildAt(0)).getText().toString();
    }

    @Test
    public void laysOutOnlyVisibleItemsAndClampsScrollingToTheirWidth() {
        // At offset 0, item 3 spans 300–400 and is only partly inside the 350 px window, yet it
        // still counts as visible.
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(3, list.getLastVisiblePosition());
        assertEquals(100, list.getChildAt(1).getLeft());

        // At offset 250 the window covers 250–600: item 2 starts at 200, so its left edge is at
        // -50, and item 5 ends exactly at 600.
        list.scrollToX(250);
        idle();
        assertEquals(2, list.getFirstVisiblePosition());
        assertEquals(5, list.getLastVisiblePosition());
        assertEquals(-50, list.getChildAt(0).getLeft());
        assertEquals("item 2", firstText());

        // Past the end it stops with the last item at the right edge: 1000 - 350.
        list.scrollToX(5000);
        idle();
        // The requested 5000 is clamped to the 650 maximum, which `getNextX` reports.
        assertEquals(650, list.getNextX());
        assertEquals(9, list.getLastVisiblePosition());
        assertEquals(350, list.getChildAt(list.getChildCount() - 1).getRight());

        list.scrollToX(-5000);
        idle();
        assertEquals(0, list.getNextX());
        assertEquals("item 0", firstText());
        // None of the programmatic scrolls above triggered a listener callback.
        assertTrue(events.isEmpty());
    }

    @Test
    public void dragIsReportedAndTapClicksTheItemUnderTheFinger() {
        // An array, so the lambda can write the clicked position.
        final int[] clicked = { -1 };
        list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        long down = SystemClock.uptimeMillis();
        // The finger moves from x 300 to x 100, a 200 px drag leftwards that advances the offset
        // by 200.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 100, 20, 0));
        idle();

        assertEquals("[state 1, scroll 200, state 0, end]", events.toString());
        assertEquals(200, list.getNextX());
        // Offset 200 puts item 2 exactly at the left edge.
        assertEquals("item 2", firstText());

        // A movement synced from another list moves this one without being reported again.
        list.syncScroll(-150);
        idle();
        assertEquals(50, list.getNextX());
        assertEquals(4, events.size());

        long tap = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 120, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, 120, 20, 0));
        // Advances the looper clock so that click handling posted with a delay gets to run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // x 120 at offset 50 is 170 px into the items: item 1.
        assertEquals(1, clicked[0]);
    }
}
