/*
 * Binds smart search results into list rows, some of which carry a section header. The constructor
 * takes the result list, the headers keyed by position, the search kind and the section type from
 * a SearchSectionBuilder. Header positions use a second view type whose holder extends the row
 * holder, so a header row shows its section title and also the result at that position. Today and
 * tomorrow are fixed as days of the year in the selected time zone when the adapter is built, and
 * getView compares each air time with them to choose a label and format.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.DensityUtils;
import com.callevo.copilotcommercial.util.LogoUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Adapter for rendering rows in the Smart Search Results list.
 *
 */
public class SmartSearchResultsAdapter extends BaseAdapter {

	/**
	 * Holds widget references for a row in the Smart Search Results list.
	 * Using a view holder
	 * speeds up scrolling through a large number of rows.
	 */
	private static class RowViewHolder {
		/**
		 * Each widget is looked up once per inflated view; the holder is then kept in the view's
		 * tag.
		 */
		RowViewHolder(View root) {
			channelView = (TextView) root.findViewById(R.id.smartsearchresultsrow_channel);
			channelLogoView = (ImageView) root.findViewById(R.id.smartsearchresultsrow_channellogo);
			titleView = (TextView) root.findViewById(R.id.smartsearchresultsrow_title);
			hdView = (ImageView) root.findViewById(R.id.smartsearchresultsrow_hd);
			timeView = (TextView) root.findViewById(R.id.smartsearchresultsrow_time);
			seasonEpisodeView = (TextView) root.findViewById(R.id.smartsearchresultsrow_seasonepisode);
			watchOnView = (TextView) root.findViewById(R.id.smartsearchresultsrow_watchon);
		}
		TextView channelView;
		ImageView channelLogoView;
		TextView titleView;
		ImageView hdView;
		TextView timeView;
		TextView seasonEpisodeView;
		TextView watchOnView;
		
		/**
		 * The logo bitmap most recently decoded for this row, handed back to LogoUtil on the next
		 * bind.
		 */
		Bitmap logoBitmap;
	}
	
	/**
	 * Holds widget references for a header row in the Smart Search Results list.
	 *
	 */
	private static class HeaderViewHolder extends RowViewHolder {
		HeaderViewHolder(View root) {
			super(root);
			headerTitleView = (TextView) root.findViewById(R.id.smartsearchresultsheaderrow_headertitle);
		}
		TextView headerTitleView;
	}
	
	/**
	 * Channel data keyed by channel id. It is used to look up a logo id when a result has no
	 * logo index.
	 */
	private final Map channelsById;
    private final AssetManager assets;
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * results holds SmartSearchResultData objects, which getView casts back. headerRows maps a
	 * list position to its header text, and null means no headers.
	 */
	private List results;
    private Map logoMap;
	private SparseArray headerRows;
	/**
	 * filterType chooses how the title is built. displayMode TIME drops the today label from
	 * today's air times.
	 */
	private SearchKind filterType;
	private SectionType displayMode;
	/**
	 * Set once in the constructor and not recomputed afterwards.
	 */
	private final int todayDayOfYear;
	private final int tomorrowDayOfYear;
	private final String todayLabel;
	private final String tomorrowLabel;
    /**
     * The channel number "-1000" is treated like an empty one: the channel number and logo are
     * hidden.
     */
    private final String noDataValue = String.valueOf(-1000);
	
	/**
	 * Shared by every getView call, which moves it to each result's air time; the constructor sets
	 * its time zone.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * These patterns have no AM/PM field; getView appends "a" or "p", so 7:30 PM becomes "7:30p".
	 */
	private SimpleDateFormat timeFormat = new TimeZoneDateFormat("h:mm");
	private SimpleDateFormat dateTimeFormat = new TimeZoneDateFormat("E. M/d, h:mm");
	
	/**
	 * Constructor.
	 * @param sectionBuilder Holds the context, the search results to be rendered and their sections.
	 */
	public SmartSearchResultsAdapter(SearchSectionBuilder sectionBuilder) {
		DirectvApplication instance2 = DirectvApplication.getInstance2();
		channelsById = instance2.getChannelMap2();
		this.context = sectionBuilder.context;
        assets = context.getResources().getAssets();
		this.inflater = LayoutInflater.from(context);
		this.results = sectionBuilder.results;
        this.logoMap = sectionBuilder.sectionMap;
		this.headerRows = sectionBuilder.sectionHeaders;
		this.filterType = sectionBuilder.searchKind;
		this.displayMode = sectionBuilder.sectionType;
		
		// The day-of-year values below are taken in the selected time zone, matching the zone used
		// for air times.
		calendar.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
		
		todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		// Adding a day rolls over the year end: on a year's last day, tomorrowDayOfYear becomes 1.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		tomorrowDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		
		todayLabel = context.getString(R.string.text_today);
		tomorrowLabel = context.getString(R.string.text_tomorrow);
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {	
		// Positions that are keys in headerRows are type 1 (header), all others type 0. The values
		// must stay below getViewTypeCount, which is 2.
		return (headerRows!=null && headerRows.indexOfKey(position) >= 0)? 1: 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        
        if (convertView == null) {
        	if(type == 1) {
        		convertView = inflater.inflate(R.layout.smartsearchresultsheaderrow, parent, false);	
        	} else {      	      		
	        	// The isTablet boolean resource selects the tablet or phone row layout.
	        	int rowId = context.getResources().getBoolean(R.bool.isTablet) ? R.layout.smartsearchresultsrow : R.layout.smartsearchresultsrow_phone;
        		convertView = inflater.inflate(rowId, parent, false);
        	}
        }
        
        // Use the row view holder to store references to the widgets in
        // the row.  A view holder speeds up scrolling through a large number
        // of rows.  Retrieve the view holder from the tag and create a new
        // one if needed.
        RowViewHolder viewHolder = (RowViewHolder) convertView.getTag();
        // The holder is created only when the view has none. A header view gets the subclass, so
        // the cast to HeaderViewHolder below is valid.
        if (viewHolder == null && type == 1) {
        	viewHolder = new HeaderViewHolder(convertView);
        } else if (viewHolder == null && type == 0 ) {
        	viewHolder = new RowViewHolder(convertView);
        }
        
        convertView.setTag(viewHolder);
        
        if(type == 1) {
        	String headerText = (String)headerRows.get(position);
        	((HeaderViewHolder)viewHolder).headerTitleView.setText(headerText);
        }
        
        // Every position, header or not, also renders the result at that index.
        SmartSearchResultData result = (SmartSearchResultData)getItem(position);
        
        // HD and 1080p use different icons. Other definitions make the icon INVISIBLE, which keeps
        // its space in the layout.
        if (result.getDefinition() == SmartSearchResultData.Definition.HD) {
        	viewHolder.hdView.setVisibility(View.VISIBLE);
        	viewHolder.hdView.setImageResource(R.drawable.icon_tvrating_hd);
        } else if (result.getDefinition() == SmartSearchResultData.Definition.HD1080P) {        	
        	viewHolder.hdView.setVisibility(View.VISIBLE);
        	viewHolder.hdView.setImageResource(R.drawable.icon_tvrating_1080p);
        } else {
        	viewHolder.hdView.setVisibility(View.INVISIBLE);
        }
     
		// -1 means no label. Devices not listed in the switch leave the watch-on text empty.
		int resourceId = -1;
		
		switch (result.getWatchOnDevice()) {
			case TV: {
				resourceId = R.string.smartsearchpersonTVOnly;
				break;
			}
			case Tablet: {
				resourceId = R.string.smartsearchpersonTabletOnly;
				break;
			}
			case TabletTV: {
				resourceId = R.string.smartsearchpersonTabletAndTV;
				break;
			}
		}
		
		if(resourceId == -1) {
			viewHolder.watchOnView.setText("");
		} else  {
			viewHolder.watchOnView.setText(resourceId);
		}
        
        String channelNumber = result.getChannelNumber();
        if (TextUtils.isEmpty(channelNumber) || TextUtils.equals(channelNumber, noDataValue)) {
	        viewHolder.channelView.setVisibility(View.INVISIBLE);
			viewHolder.channelLogoView.setVisibility(View.INVISIBLE);
        } else {
        	viewHolder.channelView.setVisibility(View.VISIBLE);
			viewHolder.channelLogoView.setVisibility(View.VISIBLE);
	        viewHolder.channelView.setText(channelNumber);

			int logoId = 0;
			// A nonzero logo index wins. Otherwise the logo id of the channel with that id is used,
			// so channelsById must hold every id other than -1.
			if(result.getLogoIndex() != 0) {
				logoId = result.getLogoIndex();
			} else  if(result.getChannelId() != -1) {
				logoId = ((ProgramAvailability)channelsById.get(result.getChannelId())).getChannelLogoId();
			}

			// Fallback channels use the provider logo keyed by the logo id as text; other channels
			// use the regular logo.
			if(result.isFallbackChannel())
				viewHolder.logoBitmap = LogoUtil.decodeProviderLogo(viewHolder.logoBitmap , logoId+"", assets, LogoUtil.Background.DARK_BACKGROUND, result.getChannelName());
			else
				viewHolder.logoBitmap = LogoUtil.decodeLogo(viewHolder.logoBitmap , assets, LogoUtil.Background.DARK_BACKGROUND, logoId, result.getChannelName());
			viewHolder.channelLogoView.setImageBitmap(viewHolder.logoBitmap);
        }

		// Show/movie and category searches show the episode title unless it is empty or "NODATA".
		// Channel searches show "Title - Episode" when there is an episode title. Any other kind
		// shows only the title.
		if(filterType == SearchKind.SUGGESTED_SEARCH_SHOW_MOVIE
				|| filterType == SearchKind.SUGGESTED_SEARCH_CATEGORY) {
				if(!TextUtils.isEmpty(result.getEpisodeTitle()) && !TextUtils.equals(result.getEpisodeTitle(), "NODATA")) {
				    viewHolder.titleView.setText(result.getEpisodeTitle());
				} else {
				    viewHolder.titleView.setText(result.getTitle());
				}
		} else if(filterType == SearchKind.SUGGESTED_SEARCH_CHANNEL){
			if(!TextUtils.isEmpty(result.getEpisodeTitle())) {
				viewHolder.titleView.setText(result.getTitle() + " - " + result.getEpisodeTitle());
			} else {
				viewHolder.titleView.setText(result.getTitle());
			}			
		}
		else {
	        viewHolder.titleView.setText(result.getTitle());
		}

        boolean startOverAllowed = DirectvApplication.getInstance2().getPrefs().isStartOverEnabled();

        // When start-over is enabled, the right-hand icon is cleared first so a recycled row does
        // not keep a restart icon. It is added back only for today's broadband start-over results.
        if(startOverAllowed) {
            viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // A missing air time, or a fallback channel, shows the on-demand text instead of a time.
        if (result.getAirTime() == null || result.isFallbackChannel()) {
        	viewHolder.timeView.setText(R.string.on_demand);
        } else {
        	calendar.setTime(result.getAirTime());
        	
        	String amPmTag;
        	
        	// The AM/PM letter is taken from the calendar after it has been moved to the air time.
        	if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
    			amPmTag = "a";
    		} else {
    			amPmTag = "p";
    		}
    		
        	int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        	
        	// Today's results show the today label, e.g. "Today 7:30p", unless the list is
        	// sectioned by TIME, where just "7:30p" is shown. Tomorrow's results always get the
        	// tomorrow label. Other days use the weekday and month/day format.
        	if (dayOfYear == todayDayOfYear) {
        		if(displayMode != SectionType.TIME) {
        			viewHolder.timeView.setText(todayLabel + " " + timeFormat.format(calendar.getTime()) + amPmTag);
        		} else {
        			viewHolder.timeView.setText(timeFormat.format(calendar.getTime()) + amPmTag);
        		}
        		
        		if(startOverAllowed) {
        			if(result.isBroadBandStartOver()) {
        				Drawable drawable = context.getResources().getDrawable(R.drawable.restart_default);
        				viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        				viewHolder.titleView.setCompoundDrawablePadding(DensityUtils.dpToPx(10.0f));
        			}
        		}
        	} else if (dayOfYear == tomorrowDayOfYear) {
        		viewHolder.timeView.setText(tomorrowLabel + " " + timeFormat.format(calendar.getTime()) + amPmTag);
        	} else {
        		viewHolder.timeView.setText(dateTimeFormat.format(calendar.getTime()) +
        				amPmTag);
        	}
        }
		// Season 0 means no season/episode text. Otherwise, for example, season 2 episode 5 shows
		// "S2/E5".
		if(result.getSeasonNumber() != 0) {
        	String seasonNumber = Integer.valueOf(result.getSeasonNumber()).toString();
        	String episodeNumber = Integer.valueOf(result.getEpisodeNumber()).toString();
        	String seasonEpisode = "S"+seasonNumber+"/E"+episodeNumber;
        	viewHolder.seasonEpisodeView.setText(seasonEpisode);
		}else {
			viewHolder.seasonEpisodeView.setText("");
		}

		return convertView;
	}
}
