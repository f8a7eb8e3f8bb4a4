/*
 * Drives the manage-modules activity under Robolectric and checks what it writes to the
 * selected-layouts preference. That preference is a comma-separated list of module names, in which
 * repeatable modules carry a numbered suffix such as QuickTune_1. Each test signs in through the
 * inherited ShellSteps helpers and seeds the layout string. It then builds the activity with
 * setup(), so its lists exist before any click. Rows are reached by building fresh adapter views
 * and clicking their inner controls, while the drag test needs laid-out children and feeds raw
 * touch events through touch().
 */
package com.callevo.copilotcommercial.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.home.activity.CustomizeLayoutActivity;
import com.callevo.copilotcommercial.home.util.CustomizeItemHolder;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The manage-modules screen: modules added, removed and dragged into another order are saved as
 * the home layout, and the recommendation modules are titled from the services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeLayoutTest extends ShellSteps {

    @Test
    public void addsRemovesAndReordersModules() {
        // signIn returns the preferences the activity reads, so the layout has to be seeded here,
        // before the activity is built.
        AppPreferences prefs = signIn();
        prefs.setSelectedLayouts("Receivers,Guide Favorites");
        // setup() runs the activity through create, start and resume, so both lists are bound when
        // they are looked up.
        CustomizeLayoutActivity activity = Robolectric.buildActivity(CustomizeLayoutActivity.class).setup().get();
        ListView available = (ListView) activity.findViewById(R.id.nonSelectedLayout);

        // A module that may be added more than once stays offered and gets the next number.
        clickAvailable(available, "QuickTune");
        // The second click of the same name appends a second entry, so the string gains
        // QuickTune_1 and then QuickTune_2, in click order.
        clickAvailable(available, "QuickTune");
        assertEquals("Receivers,Guide Favorites,QuickTune_1,QuickTune_2", prefs.getSelectedLayouts());

        // A removed single module is offered again, in the catalogue order.
        ListView selected = (ListView) activity.findViewById(R.id.selectedLayout);
        // With a null convertView, getView inflates a new row for position 1 (Guide Favorites), so
        // its delete icon can be clicked without the row being on screen.
        selected.getAdapter().getView(1, null, selected).findViewById(R.id.deleteIcon).performClick();
        assertEquals("Receivers,QuickTune_1,QuickTune_2", prefs.getSelectedLayouts());
        // getItem returns the module name as a string, so the returned module sits at position 0
        // of the available list.
        assertEquals("Guide Favorites", available.getAdapter().getItem(0));

        // The last row dragged by its handle onto the second.
        Shadows.shadowOf(activity.getMainLooper()).idle();
        // The list is not scrolled, so child 2 is the third row, QuickTune_2.
        View handle = selected.getChildAt(2).findViewById(R.id.moveIcon);
        int[] list = new int[2];
        int[] at = new int[2];
        // Both positions are in screen coordinates; their difference is the handle's offset inside
        // the list, which is the frame dispatchTouchEvent expects.
        selected.getLocationOnScreen(list);
        handle.getLocationOnScreen(at);
        // The +1 puts the touch one pixel inside the handle's top-left corner. For example, a list
        // at (0,100) and a handle at (300,260) give a down event at (301,161).
        touch(selected, MotionEvent.ACTION_DOWN, at[0] - list[0] + 1, at[1] - list[1] + 1);
        // The finger lifts at the same x, one pixel below the top of the second row, so the
        // dragged row is dropped at position 1 and the two QuickTune entries swap.
        touch(selected, MotionEvent.ACTION_UP, at[0] - list[0] + 1, selected.getChildAt(1).getTop() + 1);
        assertEquals("Receivers,QuickTune_2,QuickTune_1", prefs.getSelectedLayouts());

        activity.findViewById(R.id.done).performClick();
        // The done button finishes with result code 300, the same code HomeTest hands back to the
        // home screen after a layout change.
        assertEquals(300, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void rowsScrolledIntoViewCanBeRemoved() {
        AppPreferences prefs = signIn();
        // Builds "Receivers,QuickTune_1,...,QuickTune_20": 21 modules, more than the list shows at
        // once, so it can scroll.
        StringBuilder layout = new StringBuilder("Receivers");
        for (int i = 1; i <= 20; i++) {
            layout.append(",QuickTune_").append(i);
        }
        prefs.setSelectedLayouts(layout.toString());
        CustomizeLayoutActivity activity = Robolectric.buildActivity(CustomizeLayoutActivity.class).setup().get();
        ListView selected = (ListView) activity.findViewById(R.id.selectedLayout);
        // Idling lays out the list, so getHeight is non-zero for the scroll.
        Shadows.shadowOf(activity.getMainLooper()).idle();

        // The row of the fixed Receivers module scrolls out and is reused for another module.
        selected.scrollListBy(selected.getHeight());
        // Each row visible after the scroll must have an enabled delete icon, so a recycled row
        // that kept the Receivers row's state fails here.
        for (int i = 0; i < selected.getChildCount(); i++) {
            assertTrue(selected.getChildAt(i).findViewById(R.id.deleteIcon).isEnabled());
        }
    }

    @Test
    public void titlesRecommendationModulesFromTheService() {
        signIn();
        final CustomizeLayoutActivity activity = Robolectric.buildActivity(CustomizeLayoutActivity.class).setup().get();
        ListView available = (ListView) activity.findViewById(R.id.nonSelectedLayout);
        // The row is inflated with the list as parent but not attached to it, which gives it the
        // list's layout params and leaves the adapter untouched.
        final View row = activity.getLayoutInflater().inflate(R.layout.nonselectedlayoutitem, available, false);
        // The holder wraps the standalone row, so bindTitle can be called directly, outside the
        // adapter's own getView.
        final CustomizeItemHolder holder = new CustomizeItemHolder(row);
        // The "_A" and "_B" groups of the stand-in's data set.
        waitFor(() -> {
            // Both binds run on the same holder in each poll; the first title is read before the
            // second bind overwrites it, and the poll repeats until both match.
            activity.nonSelectedAdapter.bindTitle(holder, "Recommendation A");
            String first = holder.getTitleView().getText().toString();
            activity.nonSelectedAdapter.bindTitle(holder, "Recommendation B");
            return "TV Shows".equals(first) && "Movies".equals(holder.getTitleView().getText().toString());
        });
    }

    /**
     * Scans every available row by its displayed name and clicks the add control of the first
     * match. When no row matches, it throws, so a misspelled name fails at once.
     */
    private static void clickAvailable(ListView available, String name) {
        for (int i = 0; i < available.getAdapter().getCount(); i++) {
            View row = available.getAdapter().getView(i, null, available);
            if (name.equals(((TextView) row.findViewById(R.id.nonselectedlayoutItem)).getText().toString())) {
                row.findViewById(R.id.nonSelected).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    private static void touch(ListView list, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now and metaState is 0; recycle returns the event to the
        // pool once the list has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
