/*
 * Checks that a one-column SectionedGridView rebinds its rows when the adapter data changes. A
 * small adapter marks position 0 as the section header and the rest as games. The test lays out
 * the grid, edits one entry in the list the adapter holds, calls notifyDataSetChanged, and reads
 * the text of the second child.
 */
package com.callevo.copilotcommercial.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The sports schedule's grid, with one column as on a phone: a section header, then its games.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionedGridViewTest {

    /**
     * Only position 0 is a header; resource id 0 is unused because getView creates its own
     * TextViews.
     */
    private static class Games extends ArrayAdapter<String> implements HeaderAdapter {
        Games(Activity activity, List<String> items) {
            super(activity, 0, items);
        }

        @Override
        public boolean isHeader(int position) {
            return position == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused and always given the current item's text.
            TextView view = convertView != null ? (TextView) convertView : new TextView(getContext());
            view.setText(getItem(position));
            return view;
        }
    }

    @Test
    public void oneColumnGridShowsWhatItsAdapterChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ArrayAdapter keeps this list, so editing it later changes what `getItem` returns.
        List<String> items = new ArrayList<String>(Arrays.asList("Completed Today", "Wolves - Waves", "Knights - Falcons"));
        Games games = new Games(activity, items);
        SectionedGridView grid = new SectionedGridView(activity);
        // With one column each item gets its own row, so child index equals adapter position while
        // the grid is at the top.
        grid.setNumColumns(1);
        grid.setAdapter(games);
        activity.setContentView(grid);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Scores switched on: the adapter binds its games again.
        items.set(1, "Wolves 21 - Waves 25");
        // The notification alone does not redraw; the following idle runs the relayout that binds
        // the new text.
        games.notifyDataSetChanged();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the first game, right below the header at position 0.
        assertEquals("Wolves 21 - Waves 25", ((TextView) grid.getChildAt(1)).getText().toString());
    }
}
