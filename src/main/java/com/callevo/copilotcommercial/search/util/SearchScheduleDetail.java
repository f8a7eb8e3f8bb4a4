/*
 * Shows one program's upcoming airings in two tabs, each backed by SearchResultAdapter: a Date
 * list grouped under day headers and a Channel list sorted by channel. The airings and title come
 * from static fields that callers must fill through setSearchList and setTitle before the activity
 * is created, because onCreate reads them once to build both lists. Tapping a row shows a spinner
 * over the tabs, remembers and checks that row, and launches the program detail screen for it. On
 * return, onResume hides the spinner and restores both checked rows.
 */
package com.callevo.copilotcommercial.search.util;

import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.FieldSearchData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseTabActivity;
import com.callevo.copilotcommercial.activity.NavigatorMainActivity;
import com.callevo.copilotcommercial.activity.SettingsActivity;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.util.ChannelComparator;
import com.callevo.copilotcommercial.util.DensityUtils;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Program Schedule Details View
 */
public class SearchScheduleDetail extends BaseTabActivity
{
	private static final String TAG = "SearchScheduleDetail";

    private View mProgressView;

	TabHost mTabHost;
	/**
	 * Mixed list for the Date tab: String headers, each followed by the airings on that day.
	 */
	List<Object> dataList = new ArrayList<Object>();
	/**
	 * Airings only, in channel order, for the Channel tab; it holds no headers.
	 */
	List<Object> dataListChannel = new ArrayList<Object>();
	private ProgramDetailData programData;
    /**
     * Shared across instances and read in onCreate; setSearchList swaps the reference, so later
     * changes made through the caller's list are seen here.
     */
    private static List<FieldSearchData> _searchList = new ArrayList<FieldSearchData>(); 
    private SearchView searchView = null;
    private SearchManager searchManager = null;
	private static String titleName = null;
	private TextView title1 = null;
	private TextView title2 = null;
	String PROGRAMID = "programid";
	FieldSearchData searchData = null;
	ListView list1 = null;
	ListView list2 = null;
	/**
	 * -1 means no row has been tapped yet, and onResume skips restoring the check in that case.
	 */
	int lastPositionList1 = -1;
	int lastPositionList2 = -1;
	TabWidget tw = null;
	/**
	 * Closing the search box first clears any typed query and keeps the box open by returning
	 * true; only an empty box is allowed to close. searchView is assigned in onCreateOptionsMenu,
	 * which must run before this listener can fire.
	 */
	SearchView.OnCloseListener searchCloseListener = new SearchView.OnCloseListener()
    {
        @Override
        public boolean onClose()
        {
        	if(searchView.getQuery().length() != 0)
        	{
        		searchView.setQuery("", false);
        		return true;
        	}
        	else { return false; }
        }
    };	
    
	/**
	 * Returns the integer before the underscore in a key of exactly two underscore-separated
	 * parts, and 0 otherwise: "123_abc" gives 123, while null, blank, "123", "1_2_3" and "x_y" all
	 * give 0.
	 */
	public static int extractChannelIdFromChannelKey(String key_) 
	{
		if (key_ == null || key_.trim().length() == 0)
			return 0;

		String[] parts = key_.split("_");
		if (parts.length == 2) 
		{
			try 
			{
				return Integer.parseInt(parts[0]);
			} 
			catch (Exception e) 
			{
				if(DirectvApplication.isInitialized()){
					new StringBuilder().append("Error parsing ").append(key_);
				}
			}
		}
		return 0;
	}

	/**
	 * Hiding spinner
	 */
	private void hideProgress() {
		mProgressView.setVisibility(View.INVISIBLE);
		mTabHost.setVisibility(View.VISIBLE);
	}

	/**
	 * Display the listView for schedule
	 */
	private void populateDataList() 
	{
		// Today and tomorrow are formatted as month/day so they can be compared as strings with
		// each airing's day display.
		DateFormat todayTomorrowFormat=new TimeZoneDateFormat("MM/dd");
		Calendar calendar = Calendar.getInstance();
		String todaysDate = todayTomorrowFormat.format(calendar.getTime());
		calendar.add(Calendar.DATE, 1);
		String tomorrowsDate = todayTomorrowFormat.format(calendar.getTime());
		String lastHeaderDate = "";
			
		for(FieldSearchData data : _searchList)
		{
			String _date = data.getAirTimeDayDisplay();
			// A header is added whenever the day differs from the previous airing's, so days are
			// grouped only if the list arrives ordered by day; a day that reappears later gets a
			// second header.
			if(!_date.equals(lastHeaderDate))
			{
				if(_date.equals(todaysDate))
				{
					dataList.add("Today "+_date);
				}
				else if(_date.equals(tomorrowsDate))
				{
					dataList.add("Tomorrow "+_date);
				}
				else
				{
					// Days other than today and tomorrow use the long-weekday form of the date as
					// their header.
					dataList.add(data.getAirTimeWeekDayDisplayWithLongDay());	
				}
				lastHeaderDate = _date;
			}
			dataList.add(data);
		}
	}
	
	/**
	 * Every entry added here is a program, which lets the Channel tab's click handler cast any
	 * position straight to FieldSearchData.
	 */
	private void populateDataListChannel() 
	{
		// Sorts a copy of the shared list, so the date list always keeps the incoming order.
		List<FieldSearchData> sortedList = new ArrayList<FieldSearchData>(_searchList);
		Collections.sort(sortedList, new ChannelComparator());

		for (FieldSearchData data : sortedList) 
		{
			dataListChannel.add(data);
		}
	}
	
	/**
	 * Displays the Progress Bar
	 */
    private void showProgress() 
    {
    	// Hides the tabs behind the spinner while the detail screen launches; hideProgress
    	// reverses this in onResume.
    	mTabHost.setVisibility(View.INVISIBLE);
    	mProgressView.setVisibility(View.VISIBLE);
    }


    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchscheduledetail); 
		
		//Spinner Initialize
		mProgressView = findViewById(R.id.progressBar);
		
		searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		title1 = (TextView) findViewById(R.id.titleName1);
		title2 = (TextView) findViewById(R.id.titleName2);
		
		mTabHost = getTabHost();
		tw = (TabWidget) findViewById(android.R.id.tabs);  
		

		tw.setBackgroundResource(R.drawable.nav_search_topbar);
		
		// The first tab is Date and shows rr1, the second is Channel and shows rr2; each uses a
		// centred TextView as its indicator, so the change listener can restyle its text.
		TabHost.TabSpec spec1 = mTabHost.newTabSpec("tab1");
		TabHost.TabSpec spec2 = mTabHost.newTabSpec("tab2");
		
		TextView tvDate = new TextView(this);
        tvDate.setGravity(Gravity.CENTER);
		tvDate.setLayoutParams(new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		tvDate.setText("Date");
		tvDate.setTextAppearance(this, R.style.sans14lightgreycolor);
		
		TextView tvChannel = new TextView(this);
		tvChannel.setGravity(Gravity.CENTER);
		tvChannel.setLayoutParams(new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		tvChannel.setText("Channel");
		tvChannel.setTextAppearance(this, R.style.sans14lightgreycolor);
		
		
		spec1.setIndicator(tvDate).setContent(R.id.rr1);
		spec2.setIndicator(tvChannel).setContent(R.id.rr2);
		
		mTabHost.addTab(spec1);
		mTabHost.addTab(spec2);
		
		// Tab 1 is selected before the change listener is attached, so the switch back to tab 0 at
		// the end of onCreate fires the listener and applies the initial text styles.
		mTabHost.setCurrentTab(1);		
		
		ViewGroup vg = this.getTabWidget();
		View vg_child0 = vg.getChildAt(0);
		// Both tab indicators are fixed at 30dp tall and 80dp wide, converted to pixels for the
		// screen density.
		vg_child0.getLayoutParams().height = DensityUtils.dpToPx(30);
		vg_child0.getLayoutParams().width = DensityUtils.dpToPx(80);
		vg_child0.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_tab_left_states));
		vg_child0.setPadding(DensityUtils.dpToPx(10), 0, 0, 0);
		
		View vg_child1 = vg.getChildAt(1);
		vg_child1.getLayoutParams().height = DensityUtils.dpToPx(30);
		vg_child1.getLayoutParams().width = DensityUtils.dpToPx(80);
		vg_child1.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_tab_right_states));
		vg_child1.setPadding(0, 0, 0, 0);

		// Text Tabs Color Change
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{				
				// The current tab's label gets the light grey style and the other tab's label the
				// light black one; with only two tabs, indexes 0 and 1 cover every case.
				int i = mTabHost.getCurrentTab();
				if(i == 1)
				{
					((TextView) mTabHost.getTabWidget().getChildTabViewAt(i)).setTextAppearance(SearchScheduleDetail.this, R.style.sans14lightgreycolor);
					((TextView) mTabHost.getTabWidget().getChildTabViewAt(0)).setTextAppearance(SearchScheduleDetail.this, R.style.sans14lightblackcolor);
				}
				else
				{
					((TextView) mTabHost.getTabWidget().getChildTabViewAt(i)).setTextAppearance(SearchScheduleDetail.this, R.style.sans14lightgreycolor);
					((TextView) mTabHost.getTabWidget().getChildTabViewAt(1)).setTextAppearance(SearchScheduleDetail.this, R.style.sans14lightblackcolor);
				}
				
			}
		});

		// Populate the data for the list
		populateDataList();
		populateDataListChannel();
				
		// Both tab headers show the title given through setTitle; if it was never set, the null
		// value leaves them blank.
		title1.setText(titleName);
		title2.setText(titleName);
		
		list1 = (ListView) findViewById(R.id.listsearchschedule);
        // The Date tab relabels today and tomorrow as relative days, while the Channel tab below
        // shows plain days.
        SearchResultAdapter adapter = new SearchResultAdapter
                (this, dataList, true);

		list1.setAdapter(adapter);
		
		list2 = (ListView) findViewById(R.id.listsearchschedulechannel);
        SearchResultAdapter adapter2 = new SearchResultAdapter
                (this, dataListChannel, false);
        
		list2.setAdapter(adapter2);
				
		// on item click of 'Date tab Items
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				showProgress();

				// Recorded so onResume can check the same row again after returning from the
				// detail screen.
				lastPositionList1 = position;
				list1.setItemChecked(lastPositionList1, true);
				// The adapter disables header rows, so the tapped position is always a program and
				// the cast holds.
				searchData = (FieldSearchData) dataList.get(position);
				Bundle bundle = new Bundle();
				// The program reference ID goes into the bundle under the programid key and is
				// also passed directly to the launch call, together with the title and this
				// activity's tag.
				bundle.putCharSequence(PROGRAMID, searchData.getProgramRefID());
				GenericInfoLauncher.launchProgram(CommonDetail.class, SearchScheduleDetail.this,
						searchData.getProgramRefID(), searchData.getTitle(), "", bundle, TAG);
			}

		}); 
		
		// on item click of 'Channel tab' Items
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				showProgress();

				lastPositionList2 = position;
				list2.setItemChecked(lastPositionList2, true);				
				searchData = (FieldSearchData) dataListChannel
						.get(position);
				Bundle bundle = new Bundle();
				bundle.putCharSequence(PROGRAMID, searchData.getProgramRefID());
				GenericInfoLauncher.launchProgram(CommonDetail.class, SearchScheduleDetail.this,
						searchData.getProgramRefID(), searchData.getTitle(), "", bundle, TAG);
			}

		}); 
	
		mTabHost.setCurrentTab(0); 
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main_activity_menu, menu);
		// Get the SearchView and set the searchable configuration
		final MenuItem menuItemSearch = menu.findItem(R.id.search);
		// Stores the search view that searchCloseListener relies on and points it at this
		// activity's searchable configuration.
		searchView = (android.widget.SearchView) menuItemSearch.getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnCloseListener(searchCloseListener);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		
		switch (item.getItemId()) {		
		// Help is consumed without any action, so the method still returns true.
		case R.id.help:
			// Do not do anything here now			
			break;
		case R.id.settings:
			final Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			break;
		case android.R.id.home:
			final Intent intent1 = new Intent(this, NavigatorMainActivity.class);
			// Clears any activities above an existing main navigator instead of stacking a new one
			// on top.
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
        // Removes the spinner shown when a row was tapped, since this activity resumes when the
        // user returns from the detail screen.
        hideProgress();
                
        if(lastPositionList1 != -1)
        	list1.setItemChecked(lastPositionList1, true);

        if(lastPositionList2 != -1)
        	list2.setItemChecked(lastPositionList2, true);

    }
    

    public static List<FieldSearchData> getSearchList(){
    	return _searchList;
    }
    
    
    /**
     * Must be called before this activity starts, because onCreate builds both lists from this
     * list.
     */
    public static void setSearchList(List<FieldSearchData> list){
    	_searchList = list;
    }
    
    /**
     * Static and separate from the activity's own title; it sets the text both tab headers show on
     * the next onCreate.
     */
    public static void setTitle(String title){
    	titleName = title;
    }    
}
