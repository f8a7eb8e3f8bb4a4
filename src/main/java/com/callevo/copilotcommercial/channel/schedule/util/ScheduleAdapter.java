/*
 * Binds a list of SimpleScheduleData items to the rows of a channel schedule list, using two row
 * layouts: a plain row and a row with a day header. getItemViewType marks the first row, and each
 * row whose air time falls on a later day than the row before it, as a header row. getView
 * inflates or recycles the matching layout, caches its child views in a view holder, and fills in
 * air time, title, HD icon and buttons. The owning panel fragment supplies the activity, click
 * listeners and channel state, and the public selectedPosition decides which row shows its sliding
 * nav buttons.
 */
package com.callevo.copilotcommercial.channel.schedule.util;

import android.app.Activity;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.channel.schedule.fragment.AbsChannelSchedulePanelFragment;
import com.callevo.copilotcommercial.util.DayBoundaryTracker;
import com.callevo.copilotcommercial.util.TextFitUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter that binds data to its corresponding UI elements for the channel
 * schedule panel
 * 
 */

public class ScheduleAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements are cast to SimpleScheduleData. The adapter keeps the caller's list
	 * reference, so changes to it need notifyDataSetChanged. A null list makes getCount report 0.
	 */
	private List scheduleList;
	/**
	 * Shared tracker used to choose the header text; dataObserver refreshes its boundaries.
	 */
	private DayBoundaryTracker timeFormatter = DayBoundaryTracker.getInstance();
	/**
	 * Resolved once in the constructor so getView does not look these strings up for every row.
	 */
	private final String todayTitle;
	private final String tomorrowTitle;
	/**
	 * Style resource ids chosen in the constructor from shortenAirTime and applied when a row is
	 * inflated.
	 */
	private int airTimeStyle;
	private int titleStyle;
	/**
	 * -1 means inflated rows keep the layout's own background; any other value is a drawable
	 * resource id.
	 */
	private int defaultBackground = -1;
	/**
	 * Index of the row whose sliding nav buttons are shown; -1 shows them on no row. It is read
	 * only in getView, so a change shows after the rows are rebound.
	 */
	public int selectedPosition = -1;

	private AbsChannelSchedulePanelFragment panelFragment;
	
	/**
	 * Runs on every data set change, refreshing the time zone and day boundaries so later header
	 * decisions in getView use current values.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			DateUtils.syncTimeZone();
			DayBoundaryTracker.updateBoundaries();
		}
	};

	/**
	 * shortenAirTime picks the styles. True gives the compact air time style, a white title and no
	 * row background. False gives a bold grey air time, the later-on title style and
	 * list_item_background. Registering dataObserver makes every notifyDataSetChanged also refresh
	 * the time boundaries.
	 */
	public ScheduleAdapter(AbsChannelSchedulePanelFragment panelFragment, List scheduleList, boolean shortenAirTime) {
		this.panelFragment = panelFragment;
		this.scheduleList = scheduleList;
		
		Resources res = panelFragment.getActivity().getResources();
		todayTitle = res.getString(R.string.abs_channel_schedule_header_title_today);
		tomorrowTitle = res.getString(R.string.abs_channel_schedule_header_title_tomorrow);
		
		if(shortenAirTime){
			airTimeStyle = R.style.channelScheduleAirTimeItemStyle;
			titleStyle = R.style.sans18white;
			defaultBackground = -1;
		}else{
			airTimeStyle = R.style.sans18greybold;
			titleStyle = R.style.laterOnChannelScheduleTitleItemStyle;
			defaultBackground = R.drawable.list_item_background;
		}
		
		this.registerDataSetObserver(dataObserver);
	}

	
	/**
	 * 0 is a plain item and 1 is an item with a day header. The count must cover every value
	 * returned by getItemViewType, so the list recycles only convert views of the same layout,
	 * which getView relies on when it casts the tag.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;	
	}

	@Override
	public int getItemViewType(int position) {
		// list check
		if( null != scheduleList  ){
			// first item is always a header
			if( position == 0 ){
				return 1;
			}
			
			// Reads the previous row; the position 0 check above keeps position - 1 valid.
			SimpleScheduleData currentSchedule = (SimpleScheduleData) scheduleList.get(position);
			SimpleScheduleData previousSchedule = (SimpleScheduleData) scheduleList.get(position-1);
			
			Date currentAirTime = DateUtils.toLocalTime(currentSchedule.getAirTime());
			Date previousAirTime = DateUtils.toLocalTime(previousSchedule.getAirTime());
			int timeCompareResult = currentAirTime.compareTo(previousAirTime);
			
			// greater than previous and different days
			if( timeCompareResult > 0 && currentAirTime.getDate() != previousAirTime.getDate() ){
				// Example: previous at 23:30 on the 5th and current at 00:30 on the 6th is later
				// and on a different day of month, so it gets a header. Two shows on the same day,
				// or a current time not after the previous one, stay plain.
				return 1;
			}
			
			return 0;
		}else{
			// With no list, falls back to BaseAdapter's default type.
			return super.getItemViewType(position);
		}
	}

	/**
	 * @return the number of rows to be populated
	 */
	@Override
	public int getCount() {
		return scheduleList == null ? 0 : scheduleList.size();
	}

	/**
	 * return the data at an index
	 */
	@Override
	public Object getItem(int position) {
		return this.scheduleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fill the view at a position with schedule data. Also register click
	 * listener for the "program info" and "watch on tv" buttons.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Activity parentActivity = panelFragment.getActivity();
		
		SimpleScheduleData simpleSchedule = (SimpleScheduleData) scheduleList.get(position);

		ScheduleItemViewHolder holder = null;
		
		// Read on every call, but applied to the watch button only when a row is first inflated;
		// recycled rows keep the state set at inflation.
		boolean programDvrAllow = panelFragment.isWatchOnTvAllowed();
		
		// Called on every row bind, before this row's sliding nav visibility is set below.
		panelFragment.updateSlidingNavState();

		Date utcTime = simpleSchedule.getAirTime();
		Date localTime = DateUtils.toLocalTime(utcTime);

		// The case chosen here matches the layout of any convert view passed in, because the list
		// recycles views only within one item type.
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			// create a view at that position
			if (view == null) {
				// Inflated with attachToRoot false so the list can attach the row itself; child
				// views are looked up once and cached in the holder stored as the view's tag.
				view = parentActivity.getLayoutInflater().inflate(R.layout.channel_schedule_item, parent, false);
				holder = new ScheduleItemViewHolder();
				holder.setItemLayout((RelativeLayout) view.findViewById(R.id.Channel_schedule_item_));
				holder.setAirTimeView((TextView) view.findViewById(R.id.channelScheduleItemAirTime));
				// requestLayout makes the style applied from the constructor's choice take effect
				// in the next measure pass.
				holder.getAirTimeView().setTextAppearance(parentActivity, airTimeStyle);
				holder.getAirTimeView().requestLayout();

				holder.setProgramTitleView((TextView) view.findViewById(R.id.channelScheduleItemProgramTitle));
				holder.getProgramTitleView().setTextAppearance(parentActivity, titleStyle);
				holder.getProgramTitleView().requestLayout();
				
				holder.setSlidingNavLayout((ViewGroup) view.findViewById(R.id.slidingNavButtonsLayout));
				holder.setHdIcon((ImageView) view.findViewById(R.id.hdIcon));
				holder.setProgressLayout((ViewGroup) view.findViewById(R.id.progressLayout));
				holder.setButtonLayout((ViewGroup) view.findViewById(R.id.buttonlayout));
				
				Button btnProgramInfo = (Button) view.findViewById(R.id.btnProgramInfo);
				btnProgramInfo.setOnClickListener(panelFragment.getProgramInfoClickListener());
				
				Button btnWatchOnTV = (Button) view.findViewById(R.id.btnWatchOnTv);
				if (programDvrAllow) {
					btnWatchOnTV.setOnClickListener(panelFragment.getWatchOnTvClickListener());
					btnWatchOnTV.setEnabled(true);
				}else{
					btnWatchOnTV.setEnabled(false);
				}
				
				// With -1 the layout's own background is left in place.
				if(defaultBackground != -1){
					view.setBackgroundResource(defaultBackground);
				}
				view.setTag(holder);
			} else {
				holder = (ScheduleItemViewHolder) view.getTag();
			}

			// taller rows when the title does not fit the available width
			TextView titleView = holder.getProgramTitleView();
			// A ratio above 1.0 means the title in this view is wider than the width_percent_18
			// dimension, for example 1.3 for a title 30% too wide. Then both the row and the
			// button layout get the taller height_percent_11 minimum; otherwise they get
			// height_percent_9. Both branches set the height because recycled rows carry the
			// previous one.
			if (new TextFitUtil().getTextWidthRatio(simpleSchedule.getProgramTitle(), titleView,
					(int) parentActivity.getResources().getDimension(R.dimen.width_percent_18)) > 1.0f) {
				holder.getItemLayout().setMinimumHeight((int) parentActivity.getResources().getDimension(R.dimen.height_percent_11));
				holder.getButtonLayout().setMinimumHeight((int) parentActivity.getResources().getDimension(R.dimen.height_percent_11));
			} else {
				holder.getItemLayout().setMinimumHeight((int) parentActivity.getResources().getDimension(R.dimen.height_percent_9));
				holder.getButtonLayout().setMinimumHeight((int) parentActivity.getResources().getDimension(R.dimen.height_percent_9));
			}
			break;
		case 1:
			// create a view at that position
			ScheduleHeaderViewHolder headerViewHolder = null;
			if (view == null) {
				// Header rows inflate a separate layout whose holder subclass also caches the day
				// header TextView.
				view = parentActivity.getLayoutInflater().inflate(R.layout.channel_schedule_item_with_header, parent, false);
				headerViewHolder = new ScheduleHeaderViewHolder();
				holder = headerViewHolder;
				holder.setItemLayout((RelativeLayout) view.findViewById(R.id.Channel_schedule_item_));
				holder.setAirTimeView((TextView) view.findViewById(R.id.channelScheduleItemAirTime));
				holder.getAirTimeView().setTextAppearance(parentActivity, airTimeStyle);
				holder.getAirTimeView().requestLayout();
				holder.setProgramTitleView((TextView) view.findViewById(R.id.channelScheduleItemProgramTitle));
				holder.getProgramTitleView().setTextAppearance(parentActivity, titleStyle);
				holder.getProgramTitleView().requestLayout();
				headerViewHolder.setHeaderView((TextView) view.findViewById(R.id.channelScheduleItemHeader));
				holder.setSlidingNavLayout((ViewGroup) view.findViewById(R.id.slidingNavButtonsLayout));
				holder.setHdIcon((ImageView) view.findViewById(R.id.hdIcon));
				holder.setProgressLayout((ViewGroup) view.findViewById(R.id.progressLayout));
				holder.setButtonLayout((ViewGroup) view.findViewById(R.id.buttonlayout));
				
				view.setTag(holder);
				
				Button btnProgramInfo = (Button) view.findViewById(R.id.btnProgramInfo);
				btnProgramInfo.setOnClickListener(panelFragment.getProgramInfoClickListener());
				
				Button btnWatchOnTV = (Button) view.findViewById(R.id.btnWatchOnTv);
				if (programDvrAllow) {
					btnWatchOnTV.setOnClickListener(panelFragment.getWatchOnTvClickListener());
					btnWatchOnTV.setEnabled(true);
				}else{
					btnWatchOnTV.setEnabled(false);
				}
				
				if(defaultBackground != -1){
					view.setBackgroundResource(defaultBackground);
				}
			} else {
				// A recycled view of this type is a header row, so its tag is a
				// ScheduleHeaderViewHolder.
				headerViewHolder = (ScheduleHeaderViewHolder) view.getTag();
				holder = headerViewHolder;
			}

			// header for a day:
			// "Today", "Tomorrow", or the formatted date
			TextView header = headerViewHolder.getHeaderView();

			// Order matters: an air time passing isBeforeTomorrow gets the today title even if
			// isTomorrow would also match. Only times failing both get a formatted date.
			if(timeFormatter.isBeforeTomorrow(simpleSchedule.getAirTime())){
				header.setText(todayTitle);
			}else if(timeFormatter.isTomorrow(simpleSchedule.getAirTime())){
				header.setText(tomorrowTitle);
			}else{
				header.setText(DateUtils.formatOnDate(simpleSchedule.getAirTime()));
			}

			// taller rows when the title does not fit the available width
			TextView headerTitleView = holder.getProgramTitleView();
			if (new TextFitUtil().getTextWidthRatio(simpleSchedule.getProgramTitle(), headerTitleView,
					(int) parentActivity.getResources().getDimension(R.dimen.width_percent_18)) > 1.0f) {
				holder.getItemLayout().setMinimumHeight((int) parentActivity.getResources().getDimension(R.dimen.height_percent_11));
				holder.getButtonLayout().setMinimumHeight((int) parentActivity.getResources().getDimension(R.dimen.height_percent_11));
			} else {
				holder.getItemLayout().setMinimumHeight((int) parentActivity.getResources().getDimension(R.dimen.height_percent_9));
				holder.getButtonLayout().setMinimumHeight((int) parentActivity.getResources().getDimension(R.dimen.height_percent_9));
			}
			break;

		default:
			break;
		}

		
		// fill view with data
		if(position == 0){
			// check to see if the 1st item in the list is on now
			if(DayBoundaryTracker.compareToRange(System.currentTimeMillis(), simpleSchedule.getAirTime().getTime(), TimeUnit.MILLISECONDS.convert(simpleSchedule.getDuration(), TimeUnit.MINUTES)) == 0){
				// The first row shows On Now when compareToRange returns 0 for the current time
				// against a range that starts at the air time. The range lasts the duration, given
				// in minutes and converted to milliseconds, so 30 minutes becomes 1,800,000 ms.
				// Every other case shows the formatted local time.
				holder.getAirTimeView().setText("On Now");
			} else{
				holder.getAirTimeView().setText(DateUtils.formatTime(localTime));
			}
		}else{
			holder.getAirTimeView().setText(DateUtils.formatTime(localTime));
		}
		
		// Set sliding and program info buttons visibility
		if (position == selectedPosition) {
			// The tag marks the expanded row. Both branches set visibility and tag because a
			// recycled view may still carry the selected state.
			holder.slidingNavLayout.setVisibility(View.VISIBLE);
			holder.slidingNavLayout.setTag("selected$$$");
		} else {
			holder.slidingNavLayout.setVisibility(View.GONE);
			holder.slidingNavLayout.setTag(null);
		}
				
		holder.getProgramTitleView().setText(simpleSchedule.getProgramTitle());
		holder.getHdIcon().setVisibility(simpleSchedule.isHd() ? View.VISIBLE : View.GONE);
		holder.getProgressLayout().setVisibility(View.GONE);
		
		// Only the first row shows the watch button, and when the channel has recording disabled
		// its label becomes btn_watch.
		Button btnWatchOnTV = (Button) view.findViewById(R.id.btnWatchOnTv);
		if(position == 0){
			if (DirectvApplication.isRecordingDisabled(panelFragment.getChannel())) {
				btnWatchOnTV.setText(R.string.btn_watch);
			}
			btnWatchOnTV.setVisibility(View.VISIBLE);
		} else{
			btnWatchOnTV.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * Every row, header rows included, can be clicked and selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

}
