package com.callevo.copilotcommercial.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.guide.fragment.GuideContentFragment;
import com.callevo.copilotcommercial.guide.fragment.util.BaseGuideAdapter.ProgramInfo2;
import com.callevo.copilotcommercial.guide.fragment.util.GuideTimeAdapter;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.widget.HorizontalListView;
import com.callevo.copilotcommercial.widget.SlideNavView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hosts.Hosts;

import java.io.FileReader;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The Guide section, opened from the drawer: a row per channel of the lineup with the programs
 * the services stand-in airs in the loaded twelve hours, scrolled, re-sorted, filtered to
 * favorites and moved a day on, and a program's popup that opens details and tunes a receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends ShellSteps {

    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    /** The main screen, opened on the Guide from the drawer, once the grid has rows. */
    private static Activity openGuide() {
        final Activity activity = openMain();
        select(activity, SlideNavView.NavItem.GUIDE);
        waitFor(() -> {
            ListView grid = (ListView) activity.findViewById(R.id.guideListView);
            return grid != null && grid.getChildCount() > 0;
        });
        return activity;
    }

    private static GuideContentFragment guide(Activity activity) {
        return (GuideContentFragment) activity.getFragmentManager().findFragmentByTag("GuideContentFragment");
    }

    private static View row(Activity activity, int index) {
        return ((ListView) activity.findViewById(R.id.guideListView)).getChildAt(index);
    }

    private static HorizontalListView programs(Activity activity, int index) {
        return (HorizontalListView) row(activity, index).findViewById(R.id.horizontalListView);
    }

    private static String number(Activity activity, int index) {
        return ((TextView) row(activity, index).findViewById(R.id.channel)).getText().toString();
    }

    /** The title the stand-in airs on a channel at a time: its rotation repeats from the epoch. */
    private static String airing(int channelId, long time) throws Exception {
        JsonObject catalog = JsonParser.parseReader(new FileReader("stubs/hosts/data/catalog.json")).getAsJsonObject();
        List<JsonElement> programs = catalog.getAsJsonArray("programs").asList();
        for (JsonElement channel : catalog.getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("id").getAsInt() != channelId) {
                continue;
            }
            List<JsonElement> rotation = channel.getAsJsonObject().getAsJsonArray("rotation").asList();
            long cycle = 0;
            for (JsonElement id : rotation) {
                cycle += program(programs, id.getAsString()).get("duration").getAsLong() * 60000;
            }
            long offset = time % cycle;
            for (JsonElement id : rotation) {
                JsonObject program = program(programs, id.getAsString());
                offset -= program.get("duration").getAsLong() * 60000;
                if (offset < 0) {
                    return program.get("title").getAsString();
                }
            }
        }
        return null;
    }

    private static JsonObject program(List<JsonElement> programs, String tmsId) {
        for (JsonElement program : programs) {
            if (program.getAsJsonObject().get("tmsId").getAsString().equals(tmsId)) {
                return program.getAsJsonObject();
            }
        }
        return null;
    }

    private static void drag(View view, int distance) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, distance, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_MOVE, 0, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 0, 10, 0));
        waitFor(() -> true);
    }

    /** A touch event of the given fingers, at x, y each. */
    private static void touch(View view, int action, float... xy) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static View popup() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void placesEachChannelsProgramsAlongTheTimeHeader() throws Exception {
        signIn();
        Activity activity = openGuide();
        final GuideContentFragment guide = guide(activity);

        assertEquals("202", number(activity, 0));
        assertEquals("206", number(activity, 1));
        // News One's programs fill the twelve loaded hours back to back, each as the stand-in airs it.
        long time = guide.getLoadedStartTime();
        assertEquals(time + 12 * HOUR, guide.getLoadedEndTime());
        HorizontalListView newsOne = programs(activity, 0);
        for (int i = 0; i < newsOne.getAdapter().getCount(); i++) {
            ProgramInfo2 program = (ProgramInfo2) newsOne.getAdapter().getItem(i);
            assertEquals(time, program.startTime);
            assertFalse(program.isFiller);
            assertEquals(airing(2001, time), program.title.replace("< ", ""));
            time += TimeUnit.MINUTES.toMillis(program.duration);
        }
        assertEquals(guide.getLoadedEndTime(), time);
        // A cell is as wide as its minutes on the time header, whose cells are half an hour.
        HorizontalListView header = (HorizontalListView) activity.findViewById(R.id.guideTimeHeader);
        ProgramInfo2 first = (ProgramInfo2) newsOne.getAdapter().getItem(0);
        assertEquals(Math.round(first.duration * header.getChildAt(0).getWidth() / 30f), newsOne.getChildAt(0).getWidth());

        // Dragging one row moves the time header and the other rows with it.
        drag(newsOne, 200);
        assertEquals(200, header.getNextX());
        assertEquals(200, programs(activity, 1).getNextX());

        // Near the end of the loaded hours the next twelve are loaded, and the rows move on to them.
        final long end = guide.getLoadedEndTime();
        drag(newsOne, 5000);
        drag(newsOne, 100);
        waitFor(() -> guide.getLoadedStartTime() == end && !guide.isFetchingData());
        assertEquals(end, ((ProgramInfo2) programs(activity, 0).getAdapter().getItem(0)).startTime);
        // A program airing across the window's start is marked "< ".
        assertEquals(airing(2001, end), ((ProgramInfo2) programs(activity, 0).getAdapter().getItem(0)).title.replace("< ", ""));
    }

    @Test
    public void favoritesSortingAndDaysChangeTheRows() throws Exception {
        AppPreferences prefs = signIn();
        final Activity activity = openGuide();
        final GuideContentFragment guide = guide(activity);

        // Sports Net's star, then the pulldown: only the favorite is listed, until it is closed.
        row(activity, 1).findViewById(R.id.guideFavorite).performClick();
        assertEquals("2002", prefs.getGuideFavorites());
        activity.findViewById(R.id.guideFavoritePulldown).performClick();
        waitFor(() -> ((ListView) activity.findViewById(R.id.guideListView)).getCount() == 1);
        assertEquals("206", number(activity, 0));
        // A second tap within half a second is taken for a double tap and dropped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.guideFavoritePulldown).performClick();
        waitFor(() -> ((ListView) activity.findViewById(R.id.guideListView)).getCount() == 13);

        // The filter popup sorts by channel name: CLSC, DRMA, FOOD, HIST ...
        activity.findViewById(R.id.filter1_spnr).performClick();
        ListView sorts = (ListView) popup().findViewById(R.id.expandable_list);
        sorts.performItemClick(sorts.getChildAt(1), 1, sorts.getItemIdAtPosition(1));
        waitFor(() -> "512".equals(number(activity, 0)));
        assertEquals("245", number(activity, 1));
        assertEquals("231", number(activity, 2));

        // Tomorrow in the day header loads the same hours a day later.
        final long today = guide.getLoadedStartTime();
        HorizontalListView days = (HorizontalListView) activity.findViewById(R.id.guideDayHeader);
        days.performItemClick(days.getChildAt(1), 1, 1);
        waitFor(() -> guide.getLoadedStartTime() == today + 24 * HOUR && !guide.isFetchingData());
        waitFor(() -> ((ProgramInfo2) programs(activity, 0).getAdapter().getItem(0)).startTime == today + 24 * HOUR);
        days.performItemClick(days.getChildAt(2), 2, 2);
        waitFor(() -> guide.getLoadedStartTime() == today + 48 * HOUR && !guide.isFetchingData());
        assertEquals(airing(2011, today + 48 * HOUR), ((ProgramInfo2) programs(activity, 0).getAdapter().getItem(0)).title.replace("< ", ""));
        // A tab past the third day loads its own day too, as the day header offers fourteen.
        days.performItemClick(null, 5, 5);
        waitFor(() -> guide.getLoadedStartTime() != today + 48 * HOUR && !guide.isFetchingData());
        assertEquals(today + 120 * HOUR, guide.getLoadedStartTime());
        assertEquals(airing(2011, today + 120 * HOUR), ((ProgramInfo2) programs(activity, 0).getAdapter().getItem(0)).title.replace("< ", ""));
    }

    @Test
    public void programPopupOpensDetailsAndTunesTheSelectedReceiver() {
        signIn();
        storeReceiver("028877456859", "Bar", 3, true);
        final Activity activity = openGuide();

        // News One's first cell is on the air now.
        HorizontalListView newsOne = programs(activity, 0);
        newsOne.performItemClick(newsOne.getChildAt(0), 0, 0);
        waitFor(() -> popup().findViewById(R.id.movie_watch_on_tv_button_popup_window) != null);
        ProgramInfo2 onNow = (ProgramInfo2) newsOne.getAdapter().getItem(0);
        // The popup takes the cell's title, its "< " mark included.
        assertEquals(onNow.title, ((TextView) popup().findViewById(R.id.nv_title)).getText().toString());
        popup().findViewById(R.id.movie_moreinfo_button_popup_window).performClick();
        assertEquals(CommonDetail.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        newsOne.performItemClick(newsOne.getChildAt(0), 0, 0);
        waitFor(() -> popup().findViewById(R.id.movie_watch_on_tv_button_popup_window) != null);
        View watch = popup().findViewById(R.id.movie_watch_on_tv_button_popup_window);
        assertTrue(watch.isShown());
        watch.performClick();
        // Watch on TV asks which receivers to tune.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("BulkCommandDialogFragment") != null);
        DialogFragment pick = (DialogFragment) activity.getFragmentManager().findFragmentByTag("BulkCommandDialogFragment");
        final ListView receivers = (ListView) pick.getDialog().findViewById(R.id.bulk_command_list);
        waitFor(() -> receivers.getAdapter().getCount() == 1);
        receivers.performItemClick(null, 0, 0);
        pick.getDialog().findViewById(R.id.bulk_command_send).performClick();
        waitFor(() -> Hosts.receiver("127.0.0.3").tunedMajor() == 202);
    }

    @Test
    public void aProgramClickedWhileAPopupIsOpenShowsItsOwnPopup() {
        signIn();
        Activity activity = openGuide();
        HorizontalListView newsOne = programs(activity, 0);
        newsOne.performItemClick(newsOne.getChildAt(0), 0, 0);
        waitFor(() -> popup().findViewById(R.id.nv_title) != null);

        // Sports Net's cell, clicked with News One's popup still open, replaces it with its own.
        HorizontalListView sportsNet = programs(activity, 1);
        sportsNet.performItemClick(sportsNet.getChildAt(0), 0, 0);
        waitFor(() -> true);
        ProgramInfo2 onNow = (ProgramInfo2) sportsNet.getAdapter().getItem(0);
        TextView title = (TextView) popup().findViewById(R.id.nv_title);
        assertEquals(onNow.title, title == null ? null : title.getText().toString());
        assertTrue(sportsNet.getChildAt(0).isSelected());
    }

    @Test
    public void pinchZoomsTheGridAndACancelledPinchLeavesItScrolling() {
        signIn();
        Activity activity = openGuide();
        ListView grid = (ListView) activity.findViewById(R.id.guideListView);
        GuideTimeAdapter hours = (GuideTimeAdapter) ((HorizontalListView) activity.findViewById(R.id.guideTimeHeader)).getAdapter();
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

        // The first pinch of two fingers 100 px apart, closed to 50 px, zooms one step.
        touch(grid, MotionEvent.ACTION_DOWN, 40, 100);
        touch(grid, second, 40, 100, 40, 200);
        touch(grid, MotionEvent.ACTION_MOVE, 40, 100, 40, 200);
        touch(grid, MotionEvent.ACTION_MOVE, 40, 100, 40, 150);
        touch(grid, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 100, 40, 150);
        touch(grid, MotionEvent.ACTION_UP, 40, 100);
        assertEquals(2, hours.getSlotMinutes());

        // A pinch the system cancels leaves the next one-finger drag to scroll the channels.
        touch(grid, MotionEvent.ACTION_DOWN, 40, 100);
        touch(grid, second, 40, 100, 40, 200);
        touch(grid, MotionEvent.ACTION_CANCEL, 40, 100, 40, 200);
        touch(grid, MotionEvent.ACTION_DOWN, 40, grid.getHeight() - 10);
        for (int y = grid.getHeight() - 50; y > 0; y -= 40) {
            touch(grid, MotionEvent.ACTION_MOVE, 40, y);
        }
        touch(grid, MotionEvent.ACTION_UP, 40, 10);
        assertTrue(grid.getFirstVisiblePosition() > 0);
    }
}
