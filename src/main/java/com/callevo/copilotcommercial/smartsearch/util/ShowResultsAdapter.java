/*
 * Renders show, movie and channel search results in a list in which some positions are marked as
 * headers. The constructor takes the results, a category map, header positions, search kind and
 * section type from a SearchSectionBuilder, and a channel id map from the application; it also
 * records today's and tomorrow's day of the year. Every row gets its HD badge and viewing-platform
 * text. A result whose title is a key in the category map is then drawn as a folder entry with no
 * channel or time; any other result gets a channel number and logo, a title chosen by search kind,
 * an air-time label and a season/episode code. Day labels compare against the days recorded when
 * the adapter was built.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.util.DensityUtils;
import com.callevo.copilotcommercial.util.LogoUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ShowResultsAdapter extends BaseAdapter {
    /**
     * Caches the row's views from findViewById; logo keeps the last decoded bitmap so it can be
     * passed back to LogoUtil on the next bind.
     */
    public static class ResultViewHolder {
        public TextView channelName;
        public ImageView channelLogo;
        public TextView titleView;
        public ImageView hdIcon;
        public TextView timeView;
        public TextView seasonEpisodeView;
        public TextView watchOnView;
        public Bitmap logo;

        ResultViewHolder(final View view) {
            channelName = (TextView) view.findViewById(R.id.smartsearchresultsrow_channel);
            channelLogo = (ImageView) view.findViewById(R.id.smartsearchresultsrow_channellogo);
            titleView = (TextView) view.findViewById(R.id.smartsearchresultsrow_title);
            hdIcon = (ImageView) view.findViewById(R.id.smartsearchresultsrow_hd);
            timeView = (TextView) view.findViewById(R.id.smartsearchresultsrow_time);
            seasonEpisodeView = (TextView) view.findViewById(R.id.smartsearchresultsrow_seasonepisode);
            watchOnView = (TextView) view.findViewById(R.id.smartsearchresultsrow_watchon);
        }
    }

    /**
     * Extends the result holder so header rows also get every result field, plus the header title.
     */
    private static class HeaderViewHolder extends ResultViewHolder {
        TextView headerTitle;

        HeaderViewHolder(final View view) {
            super(view);
            headerTitle = (TextView) view.findViewById(R.id.smartsearchresultsheaderrow_headertitle);
        }
    }

    private List items;
    private Context context;
    private SparseArray headerPositions;
    private LayoutInflater inflater;
    /**
     * Keys are compared with result titles to pick folder rows; when it is null, no row is drawn
     * as a folder.
     */
    private Map categoryMap;
    /**
     * Chooses how the title is built from the title and episode title.
     */
    private SearchKind suggestionType;
    /**
     * When this is TIME, today's rows drop the today label and show only the time.
     */
    private SectionType displayMode;
    /**
     * Day-of-year values fixed at construction and compared with each air time's day of the year.
     */
    private final int todayDay;
    private final int tomorrowDay;
    private final String todayLabel;
    private final String tomorrowLabel;
    private final AssetManager assets;

    /**
     * Reused for every row's air time in getView, so its time is overwritten on each bind.
     */
    private Calendar calendar = Calendar.getInstance();
    private final String invalidChannelId = String.valueOf(-1000);

    private final Map channelMap;

    public ShowResultsAdapter(final SearchSectionBuilder builder) {
    	DirectvApplication.getInstance();
    	channelMap = DirectvApplication.getChannelMap2();
        this.context = builder.context;
        this.inflater = LayoutInflater.from(context);

        assets = context.getResources().getAssets();

        this.items = builder.results;
        this.categoryMap = builder.sectionMap;

        this.headerPositions = builder.sectionHeaders;
        this.suggestionType = builder.searchKind;
        this.displayMode = builder.sectionType;

        this.todayDay = calendar.get(Calendar.DAY_OF_YEAR);
        // Adding one day rolls the year over, so on the last day of a year tomorrowDay becomes 1.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        this.tomorrowDay = calendar.get(Calendar.DAY_OF_YEAR);
        this.todayLabel = context.getString(R.string.text_today);
        this.tomorrowLabel = context.getString(R.string.text_tomorrow);
    }

    /**
     * Inspects the positions within items to determine viewtype
     *
     * @param position
     * @return headerType if the position contains a header, else viewtype
     */
    @Override
    public int getItemViewType(final int position) {
        // indexOfKey returns a negative value for a missing key, so only positions that are header
        // keys get type 1.
        if (headerPositions != null && headerPositions.indexOfKey(position) >= 0)
            return 1;
        else
            return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        int type = getItemViewType(position);

        // Android passes back a recycled view only for the same view type, so a reused view
        // already has this type's layout.
        if (view == null) {
            if (type == 1) {
                view = inflater.inflate(R.layout.smartsearchresultsheaderrow, viewGroup, false);
            } else {
                view = inflater.inflate(R.layout.smartsearchresultsrow, viewGroup, false);
            }
        }

        Object tag = view.getTag();
        if (tag == null && type == 1) {
            tag = new HeaderViewHolder(view);
        } else if (tag == null && type == 0) {
            tag = new ResultViewHolder(view);
        }
        view.setTag(tag);
        // The cast holds for both types because HeaderViewHolder extends ResultViewHolder.
        ResultViewHolder viewHolder = (ResultViewHolder) tag;

        //TODO: this can probably be done more efficiently
        if (type == 1) {
            String header = (String) headerPositions.get(position);
            ((HeaderViewHolder) viewHolder).headerTitle.setText(header);
        }

        SmartSearchResultData resultData = (SmartSearchResultData) getItem(position);

        // HD and HD1080P each get their own icon; any other definition hides the icon, so a
        // recycled row does not keep an earlier badge.
        if (resultData.getDefinition() == SmartSearchResultData.Definition.HD) {
            viewHolder.hdIcon.setVisibility(View.VISIBLE);
            viewHolder.hdIcon.setImageResource(R.drawable.icon_tvrating_hd);
        }else if(resultData.getDefinition() == SmartSearchResultData.Definition.HD1080P){
        	viewHolder.hdIcon.setVisibility(View.VISIBLE);
            viewHolder.hdIcon.setImageResource(R.drawable.icon_tvrating_1080p);
		}  else {
            viewHolder.hdIcon.setVisibility(View.INVISIBLE);
        }

        // -1 marks that no platform string applies; a content type outside the three cases keeps
        // it.
        int watchOnStringValue = -1;

        switch (resultData.getContentType()) {
            case TV:
                watchOnStringValue = R.string.smartsearchpersonTVOnly;
                break;
            case Tablet:
                watchOnStringValue = R.string.smartsearchpersonTabletOnly;
                break;
            case TabletTV:
                watchOnStringValue = R.string.smartsearchpersonTabletAndTV;
                break;
            default:
                break;
        }

        if (watchOnStringValue == -1) {
            // An empty string clears text left by a recycled row; the other branch passes a string
            // resource id.
            viewHolder.watchOnView.setText("");
        } else {
            viewHolder.watchOnView.setText(watchOnStringValue);
        }

        // The null test on the right can never decide the result, so this is true only for a
        // non-null map that contains the result's title.
        if (categoryMap != null &&
                (categoryMap == null || categoryMap.keySet().contains(resultData.getTitle()))) {
            //Channel Free Form - To Replace the logo with category icon
            viewHolder.channelLogo.setImageResource(R.drawable.icon_folder_main);
            // The time and season texts are cleared so the folder row does not show values from a
            // recycled row; the HD badge and platform text set above still apply.
            viewHolder.channelLogo.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(resultData.getTitle());
            viewHolder.channelName.setVisibility(View.INVISIBLE);
            viewHolder.timeView.setText("");
            viewHolder.seasonEpisodeView.setText("");
        } else {
            String channel = resultData.getChannelNumber();
            // The channel number and logo are shown only for a non-empty number that differs from
            // the invalid id.
            if (!TextUtils.isEmpty(channel) && !TextUtils.equals(channel, invalidChannelId)) {
                //Channel Number/Channel Free Form
                viewHolder.channelName.setVisibility(View.VISIBLE);
                viewHolder.channelLogo.setVisibility(View.VISIBLE);
                viewHolder.channelName.setText(channel);
                //Channel Image - You can get this from entry's logoIndex OR from
                // ProgramAvailability
                int entryIndex = 0;

                // A non-zero logo index wins. Otherwise a channel id other than -1 is looked up
                // for its logo id, and if neither applies index 0 is used.
                if (resultData.getLogoIndex() != 0) {
                    entryIndex = resultData.getLogoIndex();
                } else if (resultData.getChannelId() != -1) {
                    // The value stored under this channel id is cast to ProgramAvailability to
                    // read its logo id.
                    entryIndex = ((ProgramAvailability) channelMap
                            .get(resultData.getChannelId())).getChannelLogoId();
                }

                // Fallback channels decode a provider logo from the index passed as text; other
                // channels decode by the integer index, and the result is stored back on the
                // holder.
                if (resultData.isFallbackChannel()) {
                    viewHolder.logo = LogoUtil.decodeProviderLogo(viewHolder.logo,
                            entryIndex + "", assets, LogoUtil.Background.DARK_BACKGROUND,
                            resultData.getChannelName());
                } else {
                    viewHolder.logo = LogoUtil.decodeLogo(viewHolder.logo,
                            assets, LogoUtil.Background.DARK_BACKGROUND, entryIndex,
                            resultData
                                    .getChannelName());
                }
                viewHolder.channelLogo.setImageBitmap(viewHolder.logo);
            } else {
                // INVISIBLE keeps the space in the layout and hides a recycled row's earlier
                // channel and logo.
                viewHolder.channelName.setVisibility(View.INVISIBLE);
                viewHolder.channelLogo.setVisibility(View.INVISIBLE);
            }

            //Title
            if (suggestionType == SearchKind.SUGGESTED_SEARCH_SHOW_MOVIE) {
                // For show and movie searches the episode title is used unless it is empty or the
                // text "NODATA", in which case the main title is shown.
                if (TextUtils.isEmpty(resultData.getEpisodeTitle()) || TextUtils.equals(resultData.getEpisodeTitle(), "NODATA")) {
                    viewHolder.titleView.setText(resultData.getTitle());
                } else {
                    viewHolder.titleView.setText(resultData.getEpisodeTitle());
                }
            } else if(suggestionType == SearchKind.SUGGESTED_SEARCH_CHANNEL){
            	// For channel searches a non-empty episode title is appended, so title "T" and
            	// episode "E" show "T - E".
            	if (!TextUtils.isEmpty(resultData.getEpisodeTitle() )) {
            		viewHolder.titleView.setText(resultData.getTitle() + " - " 
            								+ resultData.getEpisodeTitle());
            	}else{
            		viewHolder.titleView.setText(resultData.getTitle());
            	}
            }else {
                viewHolder.titleView.setText(resultData.getTitle());
            }
            boolean isRestartOverEnabled = DirectvApplication.getInstance().getPrefs().isStartOverEnabled();
            if (isRestartOverEnabled) {
                // When start-over is on, the right-hand icon is cleared first and added back below
                // only for today's broadband start-over rows; when it is off the compound
                // drawables are left as they are.
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            //Date
            if (resultData.getAirTime() != null) {
                calendar.setTime(resultData.getAirTime());
                // Only the day of the year is compared, and the year is not checked.
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                if (day == todayDay) {
                    if(displayMode != SectionType.TIME) {
                        // "h:mma" formats a 9:05 PM air time as "9:05PM", so today's rows read as
                        // the today label, a space, then that time.
                        viewHolder.timeView.setText(todayLabel + " "
                                + DateFormat.format("h:mma", resultData.getAirTime()));
                    }else{
                        viewHolder.timeView
                                .setText(DateFormat.format("h:mma", resultData.getAirTime()));
                    }
                    // The restart icon is added only to rows airing today.
                    if (isRestartOverEnabled && resultData.isBroadBandStartOver()) {
                        Drawable img = context.getResources().getDrawable(R.drawable.restart_default);
                        viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                        // Ten density-independent pixels are converted to pixels for the current
                        // screen.
                        viewHolder.titleView.setCompoundDrawablePadding(DensityUtils.dpToPx(10.0F));
                    }
                } else if(day == tomorrowDay) {
                    viewHolder.timeView.setText(tomorrowLabel + " "
                            + DateFormat.format("h:mma", resultData.getAirTime()));
                }else {
                    // Rows on other days show the abbreviated weekday, month/day and time.
                    viewHolder.timeView
                            .setText(DateFormat.format("E. M/d, h:mma", resultData.getAirTime()));
                }
            } else {
                // A result with no air time is labelled as on demand.
                viewHolder.timeView.setText(R.string.on_demand);
            }

            //Season
            if (resultData.getSeasonNumber() != 0) {

                // Season 2 episode 5 gives "S2/E5"; the episode is not checked, so season 3 with
                // episode 0 gives "S3/E0", while season 0 clears the text.
                String seasonString = "S" + String.valueOf(resultData.getSeasonNumber());
                String episodeString = "/E" + String.valueOf(resultData.getEpisodeNumber());
                String seasonEpisode = seasonString + episodeString;
                viewHolder.seasonEpisodeView.setText(seasonEpisode);
            } else {
                viewHolder.seasonEpisodeView.setText("");
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values from getItemViewType: 0 for result rows and 1 for header rows.
        return 2;
    }
}
