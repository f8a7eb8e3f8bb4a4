/*
 * Builds the slide-out navigation menu as a single-choice list with one row per NavItem constant,
 * in declaration order. Separator entries render as header rows and cannot be clicked. Other
 * entries render as text rows with an optional left icon. The highlighted row is the one whose
 * ordinal equals the selected tab index stored in preferences, which is read anew each time a row
 * is bound. updateReceiverHeader and onSectionSelected refresh the rows through the adapter that
 * onFinishInflate creates.
 */
package com.callevo.copilotcommercial.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.DirectvActionBarActivity;

public class SlideNavView extends ListView implements DirectvActionBarActivity.ReceiverChangeListener {
    private MenuAdapter menuAdapter;
    private String receiverLabel;
    private String homeSectionText;

    /**
     * Header kinds matched against NavItem.headerKind in getView. They are compile-time constants,
     * so they can serve as switch labels.
     */
    private final int homeHeaderType = 2;
    private final int watchHeaderType = 0;
    private final int separatorHeaderType = 1;

    /**
     * Runs from onFinishInflate, so only a view inflated from a layout gets its adapter.
     */
    private void initMenu() {
        final Resources resources = getResources();
        menuAdapter = new MenuAdapter(SlideNavView.NavItem.values());

        setAdapter(menuAdapter);
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        receiverLabel = resources.getString(R.string.receiver_label);
    }

    @Override
    public void updateReceiverHeader(String receiverHeaderText, String homeSectionText) {
        // For example, a label L and receiver text T give "L: T".
        receiverLabel = getResources().getString(R.string.receiver_label) + ": " + receiverHeaderText;
        this.homeSectionText = homeSectionText;
        onSectionSelected();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initMenu();
    }

    public void setHomeSectionText(String text) {
        homeSectionText = text;
        // The null check covers calls made before inflation finishes.
        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
    }

    public SlideNavView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideNavView(final Context context) {
        super(context);
    }

    /**
     * Holds the row's TextView in headerText for header rows or itemText for regular rows, and the
     * other field stays null.
     */
    private static class ViewHolder {
        TextView itemText;
        TextView headerText;
    }

    private class MenuAdapter extends BaseAdapter {
        private NavItem[] items;
        private LayoutInflater inflater;

        public MenuAdapter(final NavItem[] items) {
            this.items = items;

            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public NavItem getItem(final int position) {
            return items[position];
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public long getItemId(final int position) {
            return getItem(position).getId();
        }

        @Override
        public int getItemViewType(final int position) {
            // Type 0 is a header row and type 1 a regular row. getView inflates a separate layout
            // per type, so a recycled view always matches its row.
            return getItem(position).separator ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final SlideNavView.NavItem currentItem = getItem(position);
            final int viewType = getItemViewType(position);
            View retView = convertView;
            // Index of the selected tab, compared with each row's id (its ordinal) to choose the
            // highlight.
            final int itemId = DirectvApplication.getInstance().getPrefs().getNavigatorSelectedTabIndex();

            if (retView == null) {
                final ViewHolder vh = new ViewHolder();

                switch (viewType) {
                    case 0:
                        retView = inflater.inflate(R.layout.menu_header_item, parent, false);

                        vh.headerText = (TextView) retView;
                        retView.setTag(vh);
                        break;
                    case 1:
                        retView = inflater.inflate(R.layout.slide_navigation_menu_item, parent, false);

                        vh.itemText = (TextView) retView;
                        retView.setTag(vh);
                }
            }

            final ViewHolder vh = (ViewHolder) retView.getTag();

            if (currentItem.separator) {
                switch (currentItem.headerKind) {

                    case separatorHeaderType:

                        vh.headerText.setBackgroundResource(currentItem.iconRes);
                        // Separator rows get a fixed height from a dimension resource instead of
                        // the layout's own height.
                        vh.headerText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.height_percent_1)));
                        break;
                    case homeHeaderType:
                        vh.headerText.setBackgroundResource(currentItem.iconRes);
                        vh.headerText.setText(homeSectionText);
                        break;
                    case watchHeaderType:
                        vh.headerText.setText(getResources().getString(R.string.menu_main_header_watchDirectv));
                        vh.headerText.setBackgroundResource(currentItem.iconRes);
                        break;
                }
            } else {
                vh.itemText.setText(currentItem.textRes);
                // An iconRes of 0 means no icon, and the else branch clears any drawable a
                // recycled row still carries.
                if (currentItem.iconRes != 0) {
                    vh.itemText.setCompoundDrawablesWithIntrinsicBounds(currentItem.iconRes, 0, 0, 0);
                    vh.itemText.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.width_percent_1));

                } else {
                    vh.itemText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                if (getItem(position).textRes == R.string.receiver_label) {
                    vh.itemText.setText(receiverLabel);
                }
                // Example: if the stored index is 4, only SEARCH (ordinal 4) gets the hover
                // background. Every other row has its background cleared, which also removes a
                // highlight left on a recycled row.
                if (itemId == getItemId(position)) {
                    vh.itemText.setBackgroundResource(R.drawable.slide_menu_menu_item_hover);
                } else {
                    vh.itemText.setBackgroundResource(0);
                }
                
            }

            return retView;
        }

        @Override
        public boolean isEnabled(final int position) {
            // Separator rows cannot be clicked, which is why areAllItemsEnabled returns false.
            return !getItem(position).separator;
        }
    }

    /**
     * Row order and ids follow declaration order, so reordering or inserting constants changes
     * which row a stored tab index selects.
     */
    public enum NavItem {
        HOME(R.string.home_label, 0),
        SPORTS(R.string.sports_label, 0),
        GUIDE(R.string.guide_label, 0),
        SEPERATORHEADER(1, R.drawable.slide_menu_section_separator, true), // this is just represents a divider
                                                                           // between header and listItems
        SEARCH(R.string.search_label, R.drawable.icon_menu_search),
        HELP(R.string.help_label, R.drawable.icon_menu_help),
        SETTINGS(R.string.settings_label, R.drawable.icon_menu_settings);

        final int textRes;
        final int iconRes;
        final boolean separator;
        final int headerKind;

        /**
         * A regular row: a text resource plus an optional icon, with 0 meaning none.
         */
        NavItem(final int textRes, final int iconRes) {
            this.textRes = textRes;
            this.iconRes = iconRes;
            this.separator = false;
            this.headerKind = -1;
        }

        /**
         * A header row: textRes is 0 and the row is drawn from headerKind and iconRes.
         * SEPERATORHEADER uses kind 1, which is separatorHeaderType.
         */
        NavItem(final int headerKind, final int iconRes, final boolean separator) {
            this.textRes = 0;
            this.headerKind = headerKind;
            this.iconRes = iconRes;
            this.separator = separator;
        }

        public int getId() {
            return ordinal();
        }
    }

    /**
     * Rebinds all rows so the highlight and header text reflect the latest stored values.
     */
    @Override
    public void onSectionSelected() {
        menuAdapter.notifyDataSetChanged();
    }
}
