package com.callevo.copilotcommercial.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Keeps a list's header in view. While the list shows its top, the header shows in its own
 * container; once the list is scrolled away from the top, it shows in the frame above the list
 * instead. The listener registers itself on the list.
 */
public class ScrollVisibilityListener implements AbsListView.OnScrollListener {

    private final ViewGroup header;
    private final ViewGroup frame;
    /**
     * While true, scrolling leaves both containers as they are, e.g. while the list reloads.
     */
    private boolean postponed;

    public ScrollVisibilityListener(ListView listView, ViewGroup header, ViewGroup frame) {
        this.header = header;
        this.frame = frame;
        listView.setOnScrollListener(this);
    }

    public void setPostponed(boolean postponed) {
        this.postponed = postponed;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (postponed) {
            return;
        }
        boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
        header.setVisibility(atTop ? View.VISIBLE : View.INVISIBLE);
        frame.setVisibility(atTop ? View.GONE : View.VISIBLE);
    }
}
