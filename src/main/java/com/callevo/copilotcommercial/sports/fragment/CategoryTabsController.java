/*
 * Drives the sports panel's controls: a horizontal strip of sport categories with left and right
 * scroll arrows, three sort tabs, a show-scores switch and an edit-sports button. Each control
 * writes its choice into the shared SportsPreferences, and the controller also listens to those
 * preferences, so a filter index set elsewhere moves the strip's highlight. onPrepare must run
 * first, because it finds the panel views that the other methods use; onRelease resyncs the arrows
 * and the switch, and onRefresh unregisters the listener.
 */
package com.callevo.copilotcommercial.sports.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.util.DebouncedClickListener;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ActivityCallback;
import com.callevo.copilotcommercial.sports.SportsPreferences;
import com.callevo.copilotcommercial.sports.SportsPreferences.SortOption;
import com.callevo.copilotcommercial.sports.SportsPreferences.SportsPreferencesListener;
import com.callevo.copilotcommercial.sports.activity.EditSportsActivity;
import com.callevo.copilotcommercial.sports.util.WatchOnTvHelper;
import com.callevo.copilotcommercial.widget.HorizontalListView;
import com.callevo.copilotcommercial.widget.SubHeader;

final class CategoryTabsController implements ActivityCallback, SportsPreferencesListener, HorizontalListView.HorizontalScrollListener, View.OnClickListener {
    private HorizontalListView categoryList;
    private String[] categories;
    /**
     * Feeds the strip from the categories array, which must be set before the list queries the
     * adapter; setupCategoryList sets it before setAdapter.
     */
    private BaseAdapter categoryAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return categories.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The layout root is cast straight to the label, so sports_list_item_layout must have
            // a TextView root; the holder kept in the tag is reused when the view is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.sports_list_item_layout, parent, false);
                viewHolder = new CategoryHolder();
                viewHolder.label = (TextView) convertView;
                convertView.setTag(viewHolder);
            }
            // viewHolder is a field, so after each call it holds the holder of the last row bound;
            // the scroll helpers read its label width as the width of one item.
            viewHolder = (CategoryHolder) convertView.getTag();
            // Every row is recoloured, because a recycled view may still carry the selected
            // colour.
            if (selectedIndex == position) {
                viewHolder.label.setTextColor(parent.getContext().getResources().getColor(R.color.sports_category_text_selected));
            } else {
                viewHolder.label.setTextColor(parent.getContext().getResources().getColor(R.color.sports_category_text_default));
            }
            viewHolder.label.setText(categories[position]);
            return convertView;
        }
    };
    /**
     * Overwritten by each newTab call, so after setupTabs it holds the third tab's spec.
     */
    private TabHost.TabSpec completedSpec;
    private String completedTabTag;
    private final SportsFragment fragment;
    /**
     * True only while the strip's own click writes the filter index, so onFilterIndexChanged skips
     * a rebuild for a change made here.
     */
    private boolean ignoreSelection;
    private ImageButton leftArrow;
    private View panelView;
    private ImageButton rightArrow;
    private int selectedIndex;
    private final SportsPreferences sportsPreferences;
    private String nowTabTag;
    private String upcomingTabTag;
    private SubHeader subHeader;
    private TabHost tabHost;
    private CategoryHolder viewHolder;

    /**
     * Each tab gets an empty view as content; the tabs are used only to switch the stored sort
     * option.
     */
    private class BlankTabContentFactory implements TabHost.TabContentFactory {
        private BlankTabContentFactory() {
        }

        @Override
        public View createTabContent(String tag) {
            return new View(fragment.getActivity());
        }
    }

    public CategoryTabsController(SportsFragment fragment) {
        this.fragment = fragment;
        this.sportsPreferences = SportsPreferences.getInstance(fragment.getPrefs());
    }

    private TabHost.TabSpec newTab(String tag, int title) {
        View indicator;
        if (panelView.getResources().getBoolean(R.bool.isTablet)) {
            indicator = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.edit_guide_tab_indicator, (ViewGroup) panelView.findViewById(android.R.id.tabs), false);
        } else {
            indicator = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.edit_guide_tab_indicator_phone, (ViewGroup) panelView.findViewById(android.R.id.tabs), false);
        }
        ((TextView) indicator.findViewById(R.id.text)).setText(title);
        this.completedSpec = this.tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new BlankTabContentFactory());
        return this.completedSpec;
    }

    /**
     * The first term of desiredX is how far the last shown child sticks out past the right edge,
     * and each further position adds one label width. Example: child right 900, list width 800,
     * label width 120, lastVisible 5, maxPosition 7 gives 100 + 240 = 340 pixels. Needs at least
     * one child and a bound viewHolder.
     */
    private void scrollRightTo(int lastVisible, int maxPosition) {
        int lastChild = categoryList.getChildCount() - 1;
        int positionsToMove = maxPosition - lastVisible;
        float desiredX = (((float) categoryList.getChildAt(lastChild).getRight()) - ((float) categoryList.getWidth())) + ((float) (this.viewHolder.label.getWidth() * positionsToMove));
        categoryList.smoothScrollBy(desiredX);
    }

    /**
     * Mirror of scrollRightTo, giving a negative distance. Example: first child left -40,
     * firstVisible 3, minPosition 0, label width 120 gives -40 - 360 = -400.
     */
    private void scrollLeftTo(int firstVisible, int minPosition) {
        categoryList.smoothScrollBy(((float) categoryList.getChildAt(0).getLeft()) - ((float) (this.viewHolder.label.getWidth() * (firstVisible - minPosition))));
    }

    /**
     * The tags are the localized titles read in onPrepare. The current tab is restored before the
     * change listener is attached, so restoring it writes nothing back.
     */
    private void setupTabs() {
        this.tabHost = (TabHost) this.panelView.findViewById(android.R.id.tabhost);
        this.tabHost.setup();
        this.tabHost.addTab(newTab(this.nowTabTag, R.string.sort_option_now_title));
        this.tabHost.addTab(newTab(this.upcomingTabTag, R.string.sort_option_upcoming_title));
        this.tabHost.addTab(newTab(this.completedTabTag, R.string.sort_option_completed_title));
        SortOption sortType = this.sportsPreferences.getSortType();
        this.tabHost.setCurrentTabByTag(sortType == SortOption.Now ? this.nowTabTag : sortType == SortOption.Upcoming ? this.upcomingTabTag : this.completedTabTag);
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Tags match ignoring case; any tag that is neither Now nor Upcoming maps to
                // Completed.
                if (tabId.equalsIgnoreCase(nowTabTag)) {
                    sportsPreferences.setSortType(SortOption.Now);
                } else if (tabId.equalsIgnoreCase(upcomingTabTag)) {
                    sportsPreferences.setSortType(SortOption.Upcoming);
                } else {
                    sportsPreferences.setSortType(SortOption.Completed);
                }
            }
        });
    }

    /**
     * Example: 8 categories with positions 2 to 5 visible shows both arrows. INVISIBLE keeps each
     * arrow's space in the layout.
     */
    private void updateArrows(HorizontalListView list) {
        int categoryCount = list.getAdapter().getCount();
        setRightArrowVisible(list.getLastVisiblePosition() < categoryCount - 1);
        setLeftArrowVisible(list.getFirstVisiblePosition() > 0);
    }

    /**
     * The switch takes the stored value before the listener is attached, so the initial value is
     * not written back.
     */
    private void setupScoresSwitch() {
        Switch scoreSwitch = (Switch) this.panelView.findViewById(R.id.viewScoresSwitch);
        scoreSwitch.setChecked(this.sportsPreferences.isShowScores());
        scoreSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean onOff) {
                sportsPreferences.setShowScores(onOff);
            }
        });
    }

    /**
     * Also called from onFilterIndexChanged, so each external filter change re-reads the names and
     * rebinds every row with the new selectedIndex.
     */
    public void setupCategoryList() {
        this.categories = WatchOnTvHelper.getSportNames();
        this.categoryList = (HorizontalListView) this.panelView.findViewById(R.id.sportsTeamCategories);
        this.categoryList.setAdapter(this.categoryAdapter);
        this.categoryList.setOnScrollListener(this);
        this.categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // If the preferences call listeners inside setFilterIndex, the flag makes this
                // controller's onFilterIndexChanged skip its rebuild; the highlight is moved here
                // instead.
                ignoreSelection = true;
                sportsPreferences.setFilterIndex(position);
                ignoreSelection = false;
                selectedIndex = position;
                categoryAdapter.notifyDataSetChanged();
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateArrows(categoryList);
            }
        }, 100);
    }

    @Override
    public void onPrepare() {
        // Every later view lookup goes through panelView, and the fragment's view must already
        // exist.
        this.panelView = this.fragment.getView().findViewById(R.id.sports_panel);
        this.subHeader = (SubHeader) this.panelView.findViewById(R.id.sub_header);
        this.subHeader.setTitle(R.string.sports_section_title);
        this.nowTabTag = this.fragment.getString(R.string.sort_option_now_title);
        this.upcomingTabTag = this.fragment.getString(R.string.sort_option_upcoming_title);
        this.completedTabTag = this.fragment.getString(R.string.sort_option_completed_title);
        this.leftArrow = (ImageButton) this.panelView.findViewById(R.id.leftArrowButton);
        this.rightArrow = (ImageButton) this.panelView.findViewById(R.id.rightArrowButton);
        this.leftArrow.setOnClickListener(this);
        this.rightArrow.setOnClickListener(this);
        // setupCategoryList needs panelView, and setupTabs needs the three tags set above.
        setupScoresSwitch();
        setupCategoryList();
        this.panelView.findViewById(R.id.edit_sports_button).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(fragment.getActivity(), EditSportsActivity.class);
                intent.putExtra("show_extra_features", true);
                fragment.startActivity(intent);
            }
        });
        setupTabs();
        // The listener is registered before the index is reset to 0, so any notification from
        // setFilterIndex reaches onFilterIndexChanged here.
        this.sportsPreferences.addListener(this);
        this.sportsPreferences.setFilterIndex(0);
    }

    @Override
    public void onClick(View view) {
        // Each arrow hides itself and shows the other at once; the scroll callbacks then run
        // updateArrows as the list moves and correct both.
        int first = this.categoryList.getFirstVisiblePosition();
        int last = this.categoryList.getLastVisiblePosition();
        switch (view.getId()) {
            case R.id.leftArrowButton:
                setLeftArrowVisible(false);
                setRightArrowVisible(true);
                scrollLeftTo(first, 0);
                return;
            case R.id.rightArrowButton:
                setRightArrowVisible(false);
                setLeftArrowVisible(true);
                scrollRightTo(last, this.categoryList.getAdapter().getCount() - 1);
                return;
            default:
                return;
        }
    }

    private void setLeftArrowVisible(boolean visible) {
        this.leftArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setRightArrowVisible(boolean visible) {
        this.rightArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onRelease() {
        updateArrows(this.categoryList);
        setupScoresSwitch();
    }

    @Override
    public void onSortTypeChanged(SortOption sortType) {
    }

    @Override
    public void onShowScoresChanged(boolean showScores) {
    }

    @Override
    public void onFilterIndexChanged(int index) {
        if (!this.ignoreSelection) {
            this.selectedIndex = index;
            setupCategoryList();
        }
    }

    @Override
    public void onScroll(HorizontalListView horizontalListView, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        updateArrows(horizontalListView);
    }

    @Override
    public void onScrollStarted(HorizontalListView horizontalListView) {
    }

    @Override
    public void onScrollEnded(HorizontalListView horizontalListView) {
    }

    @Override
    public void onScrolled(HorizontalListView horizontalListView, int scrollX) {
        updateArrows(horizontalListView);
    }

    @Override
    public void onScrollStateChanged(HorizontalListView horizontalListView, int scrollState) {
    }

    @Override
    public void onRefresh() {
        this.sportsPreferences.removeListener(this);
    }

    @Override
    public void onFlingFinished(HorizontalListView horizontalListView) {
    }

    public class CategoryHolder {
        TextView label;
    }
}
