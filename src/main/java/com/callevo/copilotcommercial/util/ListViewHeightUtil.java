package com.callevo.copilotcommercial.util;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Sizes a list that sits inside a scrolling settings page to show all its rows at once.
 */
public abstract class ListViewHeightUtil {

    /**
     * Sets the list and its rounded-corners background to the height of all the adapter's rows
     * and dividers, measured at the screen width, and lays out the wrapper again.
     */
    public static void fitListHeight(Activity activity, RelativeLayout wrapper, ListView listView, View cornersView) {
        ListAdapter adapter = listView.getAdapter();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, heightSpec);
            height += row.getMeasuredHeight();
        }
        if (adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        listView.getLayoutParams().height = height;
        cornersView.getLayoutParams().height = height;
        wrapper.requestLayout();
    }
}
