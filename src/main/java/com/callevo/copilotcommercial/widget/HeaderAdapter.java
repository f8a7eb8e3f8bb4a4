package com.callevo.copilotcommercial.widget;

import android.widget.ListAdapter;

/**
 * An adapter whose items include section headers, which {@link SectionedGridView} gives a row of
 * their own.
 */
public interface HeaderAdapter extends ListAdapter {

    /**
     * @return {@code true} if the item at position heads a section
     */
    boolean isHeader(int position);
}
