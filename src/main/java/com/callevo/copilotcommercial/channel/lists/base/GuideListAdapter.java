/*
 * Shows one row per channel with the program airing now, in a guide list whose rows can expand to
 * show action buttons. The constructor builds rows from the given Object[] pairs of channel id and
 * schedule, keeping only schedules whose slot contains the current time, then, when an id order is
 * given, adds empty rows for listed channels with no current program and sorts by that order.
 * getView looks the channel up in the pending entries, falls back to the full channel map, and
 * rebinds every part of a recycled row. Button clicks go to the RowActionListeners, and
 * selectedPosition, set from outside, picks the row whose sliding buttons are shown.
 */
package com.callevo.copilotcommercial.channel.lists.base;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.domain.Channel;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.DayBoundaryTracker;
import com.callevo.copilotcommercial.util.LogoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GuideListAdapter extends BaseAdapter {
	
	protected RowActionListeners listeners;
	
	protected List rows;
	
	/**
	 * Looked up first in getView; fallbackChannels is used only when this map has no entry for the
	 * id.
	 */
	protected Map channelData;
	
	// Integer channel numbers giving the display order of the rows
	protected List orderedIds;
	
	private final Map fallbackChannels;
	
	private Activity activity;
	
	private LayoutInflater inflater;
	private AssetManager assets;
	
	
	/**
	 * Returned by isEnabled for every position.
	 */
	private boolean enabled = true;

	
	public GuideListAdapter(Activity activity, RowActionListeners listeners, List data, List orderedChannelIds) {
		this.listeners = listeners;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		assets = activity.getResources().getAssets();
		channelData = GenieGoApplication.getPendingEntries();
		fallbackChannels = GenieGoApplication.getChannelsById();
		// Must be set before buildRows, which reads it.
		orderedIds = orderedChannelIds;
		
		buildRows(data);
	}
	
	
	protected void buildRows(List data) {
		rows = new ArrayList();
		
		// keep only the schedule entries whose time slot contains the current time
		for(int i = 0; i < data.size(); i++) {
			// Only elements whose second item is exactly a SimpleScheduleData, not a subclass, are
			// considered; kept rows are the original arrays.
			if (((Object[]) data.get(i)).length > 1 && ((Object[]) data.get(i))[1].getClass().equals(SimpleScheduleData.class)) {
				SimpleScheduleData sched = (SimpleScheduleData) ((Object[]) data.get(i))[1];
				
				// Without an air time or a duration the slot cannot be placed in time, so the
				// entry is dropped.
				if (sched.getAirTime() == null || sched.getDuration() == 0) {
					continue;
				}
				
				long schedTime = sched.getAirTime().getTime();
				// Minutes to milliseconds, e.g. 30 minutes gives 1,800,000.
				long schedDuration = TimeUnit.MILLISECONDS.convert(sched.getDuration(), TimeUnit.MINUTES);
			
				int rel = DayBoundaryTracker.compareToRange(System.currentTimeMillis(), schedTime, schedDuration);
				
				// A result of 0 is taken as the current time falling within the slot.
				if (rel == 0) {
					rows.add( ((Object[]) data.get(i)) );
				}
			}
		}

		// if a list of channel numbers was provided, add an empty row for every listed channel
		// that has no current entry, and sort the rows in the order of that list
		if (orderedIds != null && orderedIds.size() > 0) {
			for(int i = 0; i < orderedIds.size(); i++) {
				
				Integer id = (Integer) orderedIds.get(i);

				boolean found = false;
				
				for(int j = 0; j < rows.size(); j++) {
					
					// Rows are matched on their first element with equals, so the listed ids and
					// the row ids must be the same type.
					if ( id.equals( ((Object[]) rows.get(j) )[0] ) ) {
						found = true;
						break;
					}
				}
				
				if (!found) {
					// Placeholder rows have a null schedule, which getView shows blank with no
					// button actions.
					rows.add(new Object[] { id, null });
				}
			}
		
			sortByOrder(rows, orderedIds);
		}
	}
	
	
	private void sortByOrder(List dataSet, final List order) {
		Collections.sort(dataSet, new Comparator() {
			public int compare(Object v1, Object v2) {
				return compareRows((Object[]) v1, (Object[]) v2);
			}
			
			public int compareRows(Object[] o1, Object[] o2) {
				// Position in the order list decides the order, and ids missing from it give -1
				// and sort first; e.g. with order 7, 3, rows for 3 and 7 end as 7 then 3.
				// Collections.sort is stable, so rows with the same id keep their insertion order.
				return order.indexOf(o1[0]) - order.indexOf(o2[0]);
			}
		});
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		Object[] rowData = (Object[]) rows.get(position);
		Integer channelId = (Integer) rowData[0];
		ProgramAvailability channelEntry = (ProgramAvailability) channelData.get(channelId);
		
		SimpleScheduleData scheduleData = (SimpleScheduleData) rowData[1];
		
		if (channelEntry == null) {
			// A channel without a pending entry is wrapped from the full channel map so its logo,
			// number and HD flag can still be shown.
			channelEntry = new ProgramAvailability((Channel) fallbackChannels.get(channelId));
		}
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.guide_item,  null);
			holder = new ViewHolder();
			holder.channelIcon = (ImageView) convertView.findViewById(R.id.channelIcon);
			holder.airTime = (TextView) convertView.findViewById(R.id.airTime);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.slidingNavLayout = (ViewGroup) convertView.findViewById(R.id.slidingNavButtonsLayout);
			holder.hdIcon = (ImageView) convertView.findViewById(R.id.hdIcon);
			holder.outOfHomeIcon = (ImageView) convertView.findViewById(R.id.outOfHomeIcon);
			holder.inHomeIcon = (ImageView) convertView.findViewById(R.id.inHomeIcon);
			holder.restartIcon = (ImageView) convertView.findViewById(R.id.restartIcon);
			
			holder.progressLayout = (ViewGroup) convertView.findViewById(R.id.progressLayout);
			
			holder.buttonLayout = (ViewGroup) convertView.findViewById(R.id.buttonlayout);
			holder.programInfoButton = (Button) convertView.findViewById(R.id.btnProgramInfo);
			holder.watchOnTvButton = (Button) convertView.findViewById(R.id.btnWatchOnTv);
			holder.watchOnButton = (Button) convertView.findViewById(R.id.btnWatchOn);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each bind resets a recycled view: button visibility and listeners are set every time,
		// and the listeners are cleared again below for rows without a schedule.
		holder.watchOnButton.setVisibility(View.GONE);
		holder.watchOnTvButton.setVisibility(View.VISIBLE);

		holder.watchOnButton.setOnClickListener(listeners.getWatchOnListener());
		holder.watchOnTvButton.setOnClickListener(listeners.getWatchOnTvListener());
		holder.programInfoButton.setOnClickListener(listeners.getProgramInfoListener());
		
		holder.cachedBitmap = LogoUtil.decodeLogoForEntry(holder.cachedBitmap, assets, LogoUtil.Background.DARK_BACKGROUND, channelEntry);

		holder.channelIcon.setImageBitmap(holder.cachedBitmap);
		holder.channelIcon.setTag("" + channelEntry.getMajorChannelNumber());

		Calendar cal = Calendar.getInstance();
		
		if (scheduleData != null) {
			// The end time is the air time plus the duration in minutes, e.g. 20:00 plus 30 gives
			// 20:00 - 20:30 in the DateUtils format.
			cal.setTime( scheduleData.getAirTime() );
			cal.add(Calendar.MINUTE, scheduleData.getDuration());

			holder.airTime.setText( DateUtils.formatTime(scheduleData.getAirTime()) + " - " + DateUtils.formatTime(cal.getTime())  );
			holder.title.setText(scheduleData.getProgramTitle());
			// HD shows if either the program or the channel is HD.
			holder.hdIcon.setVisibility( (scheduleData.isHd() || channelEntry.isHd()) ? View.VISIBLE : View.GONE);
		} else {
			holder.airTime.setText("");
			holder.title.setText("");
			holder.hdIcon.setVisibility(View.GONE);
			holder.watchOnButton.setOnClickListener(null);
			holder.watchOnTvButton.setOnClickListener(null);
			holder.programInfoButton.setOnClickListener(null);
		}
		
		{{ holder.progressLayout.setVisibility(View.GONE); }}

		
		// Both branches set the tag, so a recycled view never keeps the marker from another row.
		if (position == selectedPosition) {
			holder.slidingNavLayout.setVisibility(View.VISIBLE);
			holder.slidingNavLayout.setTag("selected$$$");
		} else {
			holder.slidingNavLayout.setVisibility(View.GONE);
			holder.slidingNavLayout.setTag(null);
		}
				
		return convertView;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// Reporting false makes the list ask isEnabled for each position.
		return false;
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}
	
	@Override
	public Object getItem(int position) {

		// Negative positions give null; positions past the end throw from List.get.
		if (position < 0) {
			return null;
		}
		return rows.get(position);
	}
	
	public Object[] getRowAt(int position) {
		
		if (position < 0) {
			return null;
		}
		
		return (Object[]) rows.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return enabled;
	}
	
	/**
	 * Cached child views of one guide row, plus the last logo bitmap decoded for it.
	 */
	public static final class ViewHolder {
		public ImageView channelIcon;
		public TextView airTime;
		public TextView title;
		public ImageView hdIcon;
		public ImageView outOfHomeIcon;
		public ImageView inHomeIcon;
		public ImageView restartIcon;
		public Button watchOnButton, watchOnTvButton;
		
		public ViewGroup progressLayout;
		public ViewGroup slidingNavLayout;
		
		public Button programInfoButton;
		public ViewGroup buttonLayout;
		public Bitmap cachedBitmap;
	}
	
	/**
	 * Supplies the click listeners for the three row buttons; they are fetched again on each
	 * getView.
	 */
	public static interface RowActionListeners {
		public View.OnClickListener getWatchOnTvListener();
		public View.OnClickListener getProgramInfoListener();
		public View.OnClickListener getWatchOnListener();
	}
	
	/**
	 * -1 means no row is expanded; getView compares it with each position.
	 */
	public int selectedPosition = -1;

}
