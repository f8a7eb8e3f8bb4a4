/*
 * Base list adapter for one group of search results, shown as an optional title header row, then
 * data rows, then a More/Less row that switches between showing mSizeDefaultCount data rows and
 * all of them. Subclasses supply the group title, data count, data view types and data views, and
 * the positions passed to them are already shifted past the header. getView records the ListView
 * parent in mListView, and the More/Less click handler later uses it to keep the toggled row at
 * the same on-screen offset.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.smartsearch.constants.SmartSearchCategoryType;

public abstract class CollapsibleResultAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Whether all data rows are shown; only a More/Less click toggles it.
     */
    private boolean mIsExpanded = false;
    /**
     * Text of the More row captured just before expanding, used after collapsing to find that same
     * row again.
     */
    protected String mSelectedLabel = "";
    /**
     * Top offset of the More row within the list at the moment it was clicked to expand.
     */
    protected int mScrollOffset = 0;
    protected ListView mListView = null;
    /**
     * Number of data rows shown while collapsed; a More/Less row appears only when the data count
     * is greater than this.
     */
    protected int mSizeDefaultCount = 4;
    protected Activity mActivity;


    /**
     * View holder stored as the header view's tag, so a recycled header view skips the
     * findViewById lookup.
     */
    private class HeaderHolder {
        public TextView mHeaderText;
    }

    private class MoreLessHolder {
        public TextView mMoreLessText;
    }

    public CollapsibleResultAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Subclasses override this or isMoreLessEnabled to drop the header or the More/Less row; both
     * default to on.
     */
    protected boolean isHeaderEnabled() {
        return true;
    }

    protected abstract String getGroupTitle();

    protected boolean isMoreLessEnabled() {
        return true;
    }

    private boolean exceedsCollapsedLimit() {
        boolean exceedMoreLessLimit = false;
        if (getDataCount() > mSizeDefaultCount) {
            exceedMoreLessLimit = true;
        }
        return exceedMoreLessLimit;
    }

    /**
     * The More/Less row, when present, is always the last position.
     */
    private boolean isMoreLessPosition(int position) {
        boolean isMoreLessPosition = false;
        if (isMoreLessEnabled() && exceedsCollapsedLimit() && (position >= getCount() - 1)) {
            isMoreLessPosition = true;
        }

        return isMoreLessPosition;
    }

    protected abstract int getDataCount();


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Example with the header on, 10 data items and the default limit of 4: collapsed gives 4
        // + 1 header + 1 More/Less = 6 rows, with position 5 as the More/Less row; expanded gives
        // 10 + 1 + 1 = 12. With 3 items there is no More/Less row and the count is 4.
        int itemCount = getDataCount();
        if (isMoreLessEnabled() && itemCount > mSizeDefaultCount) {
            itemCount = mIsExpanded ? itemCount : mSizeDefaultCount;
        }
        itemCount += isHeaderEnabled() ? 1 : 0;        //HEADER
        itemCount += (isMoreLessEnabled() && exceedsCollapsedLimit()) ? 1 : 0;  //MORE/LESS
        return itemCount;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter expects getItemViewType to return values from 0 to this count minus one, so
        // the HEADER and MORE_OR_LESS values and every value from getDataItemViewType must lie in
        // that range.
        return SmartSearchCategoryType.values().length;
    }

    protected abstract int getDataItemViewType(int position);

    @Override
    public int getItemViewType(int position) {

        if (isHeaderEnabled() && (position == 0)) {
            return SmartSearchCategoryType.HEADER.getValue();
        }

        if (isMoreLessPosition(position)) {
            return SmartSearchCategoryType.MORE_OR_LESS.getValue();
        }

        // When the header takes position 0, data positions are shifted down by one.
        return getDataItemViewType(isHeaderEnabled() ? position - 1 : position);
    }

    private View getHeaderView(View view) {
        HeaderHolder headerHolder;
        if (view == null) {
            view = View.inflate(DirectvApplication.getInstance2(), R.layout.smart_search_person_header_item, null);
            headerHolder = new HeaderHolder();
            headerHolder.mHeaderText = (TextView) view.findViewById(R.id.header);
            view.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) view.getTag();
        }

        // The title is set on every call, whether the view is new or recycled.
        headerHolder.mHeaderText.setText(getGroupTitle());
        return view;
    }

    private void updateMoreLessText(TextView text) {
        // The string resource is formatted with the group title, so the text carries that title,
        // which the click handler compares to pick out this group's row.
        int resourceId = mIsExpanded ? R.string.smartsearchlessitem : R.string.smartsearchmoreitem;

        text.setText(DirectvApplication.getInstance2().getResources().getString(resourceId,
                getGroupTitle()));
    }


    private View getMoreLessView(View view) {
        MoreLessHolder moreLessHolder;
        if (view == null) {
            view = View.inflate(DirectvApplication.getInstance2(), R.layout.smart_search_person_more_less_item, null);
            moreLessHolder = new MoreLessHolder();
            moreLessHolder.mMoreLessText = (TextView) view.findViewById(R.id.more_less_item);
            view.setTag(moreLessHolder);
        } else {
            moreLessHolder = (MoreLessHolder) view.getTag();

        }
        // this is for both collapsing and expanding
        moreLessHolder.mMoreLessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // before expanding, remember the offset of the clicked more/less row
                if (mListView instanceof ListView) {
                    if (!mIsExpanded) {

                        mSelectedLabel = ((TextView) v).getText().toString();
                        // Only visible rows have child views; getChildAt takes an index relative
                        // to the first visible position, and a row's first child is expected to be
                        // its label TextView.
                        for (int index = mListView.getFirstVisiblePosition(); index <= mListView.getLastVisiblePosition(); index++) {
                            if (mListView.getAdapter().getItemViewType(index) == SmartSearchCategoryType.MORE_OR_LESS
                                    .getValue()) {
                                if (mListView.getChildAt(index - mListView.getFirstVisiblePosition()) != null) {
                                    View currentMoreLessView = ((ViewGroup) mListView.getChildAt(index - mListView
                                            .getFirstVisiblePosition())).getChildAt(0);
                                    if ((currentMoreLessView instanceof TextView)) {
                                        if (mSelectedLabel.equals(((TextView) currentMoreLessView).getText().toString
                                                ())) {
                                            View parent = mListView.getChildAt(index - mListView
                                                    .getFirstVisiblePosition());
                                            // getTop is the row's offset from the top of the list,
                                            // later passed to setSelectionFromTop.
                                            mScrollOffset = parent.getTop();
                                            break;
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                // Flipping the state before notifyDataSetChanged makes getCount and the row text
                // reflect the new mode on the next layout.
                mIsExpanded = !mIsExpanded;
                notifyDataSetChanged();

                // after collapsing, scroll the more/less row back to its remembered offset
                if (mListView instanceof ListView) {
                    if (!mIsExpanded) {

                        int position = 0;

                        // Just after collapsing, rows may not be laid out yet, so each More/Less
                        // position is probed by building a fresh view with getView and reading its
                        // label; once collapsed the label reads as the More text again, matching
                        // the text saved when expanding.
                        for (position = 0; position < mListView.getAdapter().getCount(); position++) {
                            if (mListView.getAdapter().getItemViewType(position) == SmartSearchCategoryType
                                    .MORE_OR_LESS.getValue
                                            ()) {
                                View moreLessView = mListView.getAdapter().getView(position, null, mListView);
                                View currentMoreLessView = ((ViewGroup) moreLessView).getChildAt(0);
                                if ((currentMoreLessView instanceof TextView)) {
                                    if (mSelectedLabel.equals(((TextView) currentMoreLessView).getText()
                                            .toString())) {
                                        break;
                                    }

                                }
                            }
                        }

                        // Scrolls so the found row sits at the offset it had when it was clicked.
                        mListView.setSelectionFromTop(position, mScrollOffset);
                    }
                }

            }
        });

        updateMoreLessText(moreLessHolder.mMoreLessText);
        return view;
    }

    protected abstract View getDataView(int position, View view, ViewGroup parent);

    /**
     * Records the parent ListView for the click handler; header and More/Less rows are checked
     * first, and the remaining positions are shifted so data index 0 is the first data row.
     */
    public View getView(int position, View view, ViewGroup parent) {
        if (parent instanceof ListView) {
            mListView = (ListView) parent;
        }

        if (isHeaderEnabled() && (position == 0)) {
            return getHeaderView(view);
        }
        if (isMoreLessEnabled() && isMoreLessPosition(position)) {
            return getMoreLessView(view);
        }
        return getDataView(isHeaderEnabled() ? position - 1 : position, view, parent);
    }

}
