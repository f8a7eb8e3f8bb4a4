/*
 * Keeps a single checked row in an expandable list by handling the check on click. A click on a
 * group that has children clears the check, while any other click checks the clicked row. Each
 * such click is also reported to the item-selected listener.
 */
package com.callevo.copilotcommercial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/**
 * A subclass of {@link ExpandableListView} that handles non-internally supported CHOICE_MODE_SINGLE logic.
 */
public class SingleChoiceExpandableListView extends ExpandableListView {
    public SingleChoiceExpandableListView(final Context context) {
        // Delegates to the two-argument constructor, which already sets single choice mode.
        this(context, null);

        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    public SingleChoiceExpandableListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    public SingleChoiceExpandableListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    @Override
    public boolean performItemClick(final View view, final int position, final long id) {
        // A click on the row that is already checked skips the check and listener step and goes
        // straight to the default handling.
        if (position != getCheckedItemPosition()) {
            final long packedPos = getExpandableListPosition(position);
            final int groupPos = getPackedPositionGroup(packedPos);
            final int childPos = getPackedPositionChild(packedPos);
            // Number of children in the clicked row's group. For a child row this is its parent
            // group's count, and childPos is -1 only for a group row.
            final int groupCount = getExpandableListAdapter().getChildrenCount(groupPos);

            if (childPos == -1 && groupCount > 0) {
                // Expandable group was clicked, simply expand it.

                setItemChecked(position, false);
            } else {
                // Normal group or member of expandable group was clicked, select it.

                setItemChecked(position, true);
            }

            final AdapterView.OnItemSelectedListener selectedListener = getOnItemSelectedListener();

            if (selectedListener != null) {
                selectedListener.onItemSelected(this, view, position, id);
            }
        }

        // Runs on every click, so default handling such as group expansion and the click listener
        // still happens.
        return super.performItemClick(view, position, id);
    }
}
