/*
 * Checks that dragging a row by its move icon reorders the customize-layout screen's list. The
 * test stores four selected layouts, opens the activity and snapshots the adapter's items. It then
 * sends a press, a move and a release straight to the ListView, and compares the new adapter order
 * with one built from that snapshot. `items` reads the adapter position by position, and `touch`
 * builds and dispatches one MotionEvent.
 */
package com.callevo.copilotcommercial.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.home.activity.CustomizeLayoutActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The reorderable list of the manage-modules screen: a row dragged by its handle lands where the
 * finger leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class DragAndDropListViewTest extends ShellSteps {

    @Test
    public void rowDraggedUpOverAnEarlierRowMovesThere() {
        // Layouts saved by an earlier run.
        signIn().setSelectedLayouts("Receivers,Guide Favorites,QuickTune_1,QuickTune_2");
        CustomizeLayoutActivity activity = Robolectric.buildActivity(CustomizeLayoutActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.selectedLayout);
        // Runs the posted layout work so the rows exist before `getChildAt` is called; without it
        // the children may not be laid out yet.
        Shadows.shadowOf(activity.getMainLooper()).idle();
        // The order is captured before the drag so the expected order can be built from the same
        // item objects.
        List<Object> rows = items(list);

        // The last row, held by its handle, is moved up onto the second and let go there.
        View handle = list.getChildAt(3).findViewById(R.id.moveIcon);
        // dispatchTouchEvent takes coordinates local to the list, so the handle's screen position
        // is made relative to the list's; the +1 puts the press inside the handle instead of on
        // its edge.
        int[] origin = new int[2];
        int[] at = new int[2];
        list.getLocationOnScreen(origin);
        handle.getLocationOnScreen(at);
        int x = at[0] - origin[0] + 1;
        // One pixel below the second row's top, so the finger is released over row 1.
        int target = list.getChildAt(1).getTop() + 1;
        touch(list, MotionEvent.ACTION_DOWN, x, at[1] - origin[1] + 1);
        touch(list, MotionEvent.ACTION_MOVE, x, target);
        touch(list, MotionEvent.ACTION_UP, x, target);
        // Row 3 is taken out and inserted at index 1, and rows 1 and 2 shift down one place.
        assertEquals(Arrays.asList(rows.get(0), rows.get(3), rows.get(1), rows.get(2)), items(list));
    }

    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    /**
     * Down time and event time are both the current uptime; no meta keys are pressed.
     */
    private static void touch(ListView list, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
