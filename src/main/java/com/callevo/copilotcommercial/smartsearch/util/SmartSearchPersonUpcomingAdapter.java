/*
 * Turns a list of celebrity appearances into collapsible "upcoming" rows. setAppearances groups
 * the appearances by program title plus major channel number and sorts the groups. buildRows then
 * flattens them into upcomingItems, which getDataCount and getDataView read. A group with more
 * than one appearance is shown as a folder row. Clicking it flips that group's expanded flag,
 * rebuilds the rows and refreshes the list, so an expanded group is followed by one episode row
 * per appearance. Clicking a single row opens a detail screen chosen by its content type.
 * upcomingItems is null until setAppearances runs.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityAppearanceData;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.search.util.SearchScheduleDetail;
import com.callevo.copilotcommercial.smartsearch.constants.SmartSearchCategoryType;
import com.callevo.copilotcommercial.util.DayBoundaryTracker;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmartSearchPersonUpcomingAdapter extends CollapsibleResultAdapter {

    /**
     * Passed to LogoUtil when channel logos are decoded in getDataView.
     */
    private AssetManager assets = DirectvApplication.getInstance2().getAssets();
    private ProgramAvailability emptyData = new ProgramAvailability();

    private List<UpcomingItem> upcomingItems;
    private List<ProgramGroup> programGroups;

    /**
     * The text "-1000" marks an appearance with no channel; rows whose major channel number equals
     * it, or is empty, hide the logo.
     */
    private final String noChannelNumber = String.valueOf(-1000);

    /**
     * Prefixed to the formatted air time when DayBoundaryTracker puts the airing before tomorrow,
     * or on tomorrow.
     */
    private final String todayLabel;
    private final String tomorrowLabel;
    private DayBoundaryTracker dateHelper = DayBoundaryTracker.getInstance();
    /**
     * Parsed once in the constructor. An airing whose parsed time equals it shows no air time. If
     * parsing fails it stays null and that comparison is skipped.
     */
    private Date referenceDate;
    /**
     * Folder icons mark group rows and their open state. blankDrawable is a transparent spacer for
     * the other rows. hdLogo is drawn on the right of non-group HD rows only.
     */
    private Drawable folderMainDrawable;
    private Drawable folderOpenedDrawable;
    private Drawable blankDrawable;
    private Drawable hdLogo;

    public SmartSearchPersonUpcomingAdapter(Activity activity) {
        super(activity);
        Resources r = DirectvApplication.getInstance2().getResources();
        todayLabel = r.getString(R.string.smartsearchpersonToday);
        tomorrowLabel = r.getString(R.string.smartsearchpersonTomorrow);
        // The HD icon is sized from dimension resources, not from the decoded bitmap, so it has a
        // fixed size on every row.
        int w = (int)r.getDimension(R.dimen.smartSearchPersonUpcomingHdLogoWidth);
        int h = (int)r.getDimension(R.dimen.smartSearchPersonUpcomingHdLogoHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap hd = BitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.icon_tvrating_hd);
        Rect bounds = new Rect(0, 0, w, h);
        hdLogo = new BitmapDrawable(hd);
        hdLogo.setBounds(bounds);
        folderMainDrawable = r.getDrawable(R.drawable.icon_folder_main);
        folderOpenedDrawable = r.getDrawable(R.drawable.icon_folder_opened);
        // setCompoundDrawables draws a drawable only within bounds already set on it, so each icon
        // gets explicit bounds here once.
        folderMainDrawable.setBounds(new Rect(0,0,folderMainDrawable.getIntrinsicWidth(),folderMainDrawable.getIntrinsicHeight()));
        folderOpenedDrawable.setBounds(new Rect(0,0,folderOpenedDrawable.getIntrinsicWidth(),folderOpenedDrawable.getIntrinsicHeight()));
        blankDrawable = new ColorDrawable(Color.TRANSPARENT);
        // The spacer takes the opened folder's size, so titles without a folder start at the same
        // offset as group titles.
        blankDrawable.setBounds(new Rect(0,0,folderOpenedDrawable.getIntrinsicWidth(),folderOpenedDrawable.getIntrinsicHeight()));

        try {
			// A ParseException is ignored, which leaves referenceDate null.
			referenceDate = DateUtils.compactFormat.parse("300902020202222");
		} catch (ParseException e) {
		}
    }

    @Override
    protected View getDataView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.smart_search_person_upcoming_item, null);
            viewHolder = new ViewHolder();
            viewHolder.channelNumberView = (TextView) convertView.findViewById(R.id.channelNumber);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.channelLogo);
            viewHolder.airTimeView = (TextView) convertView.findViewById(R.id.airTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UpcomingItem upcomingItem = upcomingItems.get(position);
        CelebrityAppearanceData data = upcomingItem.appearance;
        viewHolder.titleView.setText(data.getProgramTitle());

        // Every row gets its channel number here; an expanded group row clears it again further
        // down.
        viewHolder.channelNumberView.setText(DirectvApplication.normalizeChannelNumber(data.getMajorChannelNumber()));

        // Only group rows have a count above 1. Episode rows built by buildRows keep the default
        // count of 0, so they never show a folder.
        boolean isGroup = (upcomingItem.count > 1);
        boolean isExpanded = upcomingItem.expanded;
        boolean isEpisode = upcomingItem.isEpisodeRow;
        Drawable drawable = blankDrawable;
        if (isGroup) {
            drawable = isExpanded?folderOpenedDrawable:folderMainDrawable;
        }
        Drawable drawable2 = null;
        // The HD icon is shown only when the row is not a group and its own appearance reports HD.
        if (!isGroup && upcomingItem.appearance.isHd()) {
            drawable2 = hdLogo;
        }
        viewHolder.titleView.setCompoundDrawables(drawable, null, drawable2, null);

        viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
        // An episode row shows the episode title when there is one; otherwise it keeps the program
        // title set above.
        if (isEpisode) {
            if (!TextUtils.isEmpty(data.getEpisodeTitle())) {
                viewHolder.titleView.setText(data.getEpisodeTitle());
            }
        }

        int logoId = 0;
        // The channel id taken from the channel key picks the logo source: "0" uses the provider
        // logo, anything else uses the regular channel logo.
        String number = "" + SearchScheduleDetail.extractChannelIdFromChannelKey(upcomingItem.appearance.getChannelKey());
        String channelNumber = data.getMajorChannelNumber();

        if (TextUtils.isEmpty(channelNumber) || TextUtils.equals(channelNumber, noChannelNumber)) {
            viewHolder.logoView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.logoView.setVisibility(View.VISIBLE);
            // A null or empty logo id is treated as 0 before parsing.
            logoId = Integer.parseInt(data.getChannelLogoId() != null && !data.getChannelLogoId().isEmpty() ? data.getChannelLogoId() : "0");

            if (number.equals("0"))
                viewHolder.logoBitmap = LogoUtil.decodeProviderLogo(viewHolder.logoBitmap , logoId + "", assets, LogoUtil.Background.DARK_BACKGROUND, data.getChannelShortName());
            else
                viewHolder.logoBitmap = LogoUtil.decodeLogo(viewHolder.logoBitmap , assets, LogoUtil.Background.DARK_BACKGROUND, logoId, data.getChannelShortName());
            viewHolder.logoView.setImageBitmap(viewHolder.logoBitmap);
        }
        viewHolder.logoView.setImageBitmap(viewHolder.logoBitmap);

        Date date = null;

        // The air time is parsed with a numeric zone offset pattern. A null value, or a parse
        // failure (which only prints a stack trace), leaves date null, and the row then shows an
        // empty air time.
        String airTime = upcomingItem.appearance.getAirTime();
        if (airTime != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                date = format.parse(airTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // An expanded group row also blanks its channel number; its episode rows below each show
        // their own.
        if (isGroup) {
            //airtime is irrelevant in this case
            viewHolder.airTimeView.setText("");
            if (isExpanded) {
                viewHolder.channelNumberView.setText("");
            }
        } else {

            if ((date != null) && (referenceDate != null) && (date.compareTo(referenceDate) == 0)) {
                //don't show date/time for invalid dates
                viewHolder.airTimeView.setText("");
            }
            else if (date != null) {
                // Today's and tomorrow's airings get a label plus the hour, minutes and AM/PM
                // marker. Later airings show an abbreviated weekday, month/day and time instead.
                if (dateHelper.isBeforeTomorrow(date)) {
                    viewHolder.airTimeView.setText(todayLabel+" "+android.text.format.DateFormat.format("h:mma", date));
                } else if (dateHelper.isTomorrow(date)) {
                    viewHolder.airTimeView.setText(tomorrowLabel+" "+android.text.format.DateFormat.format("h:mma", date));
                } else {
                    viewHolder.airTimeView.setText(android.text.format.DateFormat.format("E. M/d, h:mma", date));
                }
            } else {
                viewHolder.airTimeView.setText("");
            }
        }

        // The background resource is applied on every bind, so recycled rows all get the same list
        // item background.
        convertView.setBackgroundResource(R.drawable.list_item_background);
        return convertView;
    }

    @Override
    protected String getGroupTitle() {
        return DirectvApplication.getInstance2().getResources().getString(R.string.smartsearchpersonupcomingheader);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long arg) {
        // A group row toggles its group; any other row launches a detail screen. Any exception,
        // such as an index outside upcomingItems, is printed and the click is ignored.
        try {
            //compensate for header
            UpcomingItem upcomingItem = upcomingItems.get(index - 1);
            if (upcomingItem.count > 1) {
                // mSizeDefaultCount changes only when the group pushes the total past 4. Expanding
                // adds the group size. Collapsing subtracts it but never goes below 4. Example: 4
                // + group of 3 expands to 7, then collapses back to 4. 3 + group of 2 collapses to
                // 4, not 1.
                if (mSizeDefaultCount + upcomingItem.count > 4) {
                    if (!upcomingItem.expanded) {
                        mSizeDefaultCount += upcomingItem.count;
                    } else {
                        if (mSizeDefaultCount - upcomingItem.count < 4) {
                            mSizeDefaultCount = 4;
                        } else {
                            mSizeDefaultCount -= upcomingItem.count;
                        }
                    }
                }
                // The count is adjusted first, using the row's current expanded state. The flag is
                // then flipped on the ProgramGroup, and the rows are rebuilt because each
                // UpcomingItem holds a copy of the flag taken when buildRows ran.
                toggleGroupExpanded(upcomingItem, programGroups);
                upcomingItems = buildRows(programGroups);
                notifyDataSetChanged();
            } else {


                UpcomingItem item = upcomingItems.get(index - 1);
                CelebrityAppearanceData data = item.appearance;
                // "linear" and "nonlinear" are matched without regard to case, and any other
                // content type does nothing. The nonlinear launch also passes the major channel
                // number as an integer and the PPV flag.
                if ("linear".equalsIgnoreCase(data.getContentType())) {
                    GenericInfoLauncher.launchProgram(CommonDetail.class, mActivity, data.getTmsId(),data.getProgramTitle(),
                            data.getMaterialId(), null, "SmartSearchPersonUpcomingAdapter");
                } else if ("nonlinear".equalsIgnoreCase(data.getContentType())) {
                    GenericInfoLauncher.launchNonLinear(CommonDetail.class, mActivity, data.getTmsId(),data.getProgramTitle(),
                            data.getMaterialId(), DateUtils.parseInteger(data.getMajorChannelNumber()),
                            data.isPpv(),null, "SmartSearchPersonUpcomingAdapter");
                }
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's views and the logo bitmap most recently decoded for it, which is passed
     * back to LogoUtil on the next bind.
     */
    private class ViewHolder {
        public TextView channelNumberView;
        public TextView titleView;
        public ImageView logoView;
        public Bitmap logoBitmap;
        public TextView airTimeView;
    }

    @Override
    protected int getDataCount() {
        return upcomingItems.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row reports the same view type, so rows of all kinds share one recycled
        // layout.
        return SmartSearchCategoryType.UPCOMING_TYPE.getValue();
    }

    protected void setAppearances(List<CelebrityAppearanceData> appearances) {
		// New ProgramGroup objects are created on each call, so a new set of appearances starts
		// with every group collapsed.
		HashMap<String, ProgramGroup> groups = groupByProgram(appearances);
        programGroups = new ArrayList<ProgramGroup>();
        for(Map.Entry<String, ProgramGroup> e : groups.entrySet()) {
            programGroups.add(e.getValue());
        }
        // Multi-appearance groups come first, then single ones; within each part titles sort
        // ignoring case. Example: groups "b" (3 airings), "A" (1) and "c" (2) sort as b, c, A.
        Collections.sort(programGroups, new Comparator<ProgramGroup>(){
            @Override
            public int compare(ProgramGroup programgroup, ProgramGroup programgroup2) {
                
                boolean isGroup1 = (programgroup.count > 1);
                boolean isGroup2 = (programgroup2.count > 1);

                if (isGroup1 == isGroup2) {
                    return programgroup.representative.getProgramTitle().compareToIgnoreCase(programgroup2.representative.getProgramTitle());
                } else if (isGroup1 && !isGroup2) {
                    return -1;
                } else
                    return 1;

            }
        });
        upcomingItems = buildRows(programGroups);
    }


	/**
	 * Groups appearances under the program title followed directly by the major channel number,
	 * e.g. title "News" on channel "5" gives the key "News5". The first appearance seen becomes
	 * the group's representative. Later ones are added, and count raised, only if
	 * containsAppearance finds no duplicate. A null list gives an empty map.
	 */
	private HashMap<String, ProgramGroup> groupByProgram(List<CelebrityAppearanceData> appearances) {
		HashMap<String, ProgramGroup> programGroup = new HashMap<String, ProgramGroup>();
		if(appearances == null) {
			return programGroup;
		}
		
		Iterator<CelebrityAppearanceData> iterator = appearances.iterator();
		while(iterator.hasNext()) {
			CelebrityAppearanceData next = iterator.next();
			String key = next.getProgramTitle() + next.getMajorChannelNumber();
            ProgramGroup pc = null;
			if(programGroup.containsKey(key)) {
				pc = programGroup.get(key);
				if(!containsAppearance(next, pc.appearances)) {
					pc.appearances.add(next);
                    pc.count++;
				}
			} else {
				pc = new ProgramGroup();
                pc.count = 1;
                pc.representative = next;
				pc.appearances = new ArrayList<CelebrityAppearanceData>();
				pc.appearances.add(next);
                programGroup.put(key, pc);
			}
        }
        return programGroup;
	}

	/**
	 * Counts an appearance as a duplicate only when the channel number and the air time both match
	 * ignoring case, and both tmsIds are non-null and equal. An appearance with a null tmsId is
	 * therefore never a duplicate.
	 */
	private boolean containsAppearance(CelebrityAppearanceData celebrityAppearanceData,
			List<CelebrityAppearanceData> appearances) {
		boolean isSame = false;
		Iterator<CelebrityAppearanceData> iterator = appearances.iterator();
		while(iterator.hasNext()) {
			CelebrityAppearanceData next = iterator.next();
			if(next.getMajorChannelNumber().equalsIgnoreCase(celebrityAppearanceData.getMajorChannelNumber())) {
				if(next.getAirTime().equalsIgnoreCase(celebrityAppearanceData.getAirTime())) {
					if(next.getTmsId() != null && celebrityAppearanceData.getTmsId() != null && next.getTmsId().compareTo(celebrityAppearanceData.getTmsId()) == 0 ) {
						isSame = true;
					}
				}
			}
		}

		return isSame;
	}

    /**
     * count always equals the size of appearances, and the representative is also the first entry
     * of appearances.
     */
    private class ProgramGroup {
        public boolean expanded;
        public int count;
        public CelebrityAppearanceData representative;
		public List<CelebrityAppearanceData> appearances;
    }

    /**
     * A snapshot of one row. A group row copies its group's count and expanded flag; an episode
     * row has count 0 and expanded false.
     */
    private class UpcomingItem {
        public boolean isEpisodeRow;// child row of an expanded group
        public boolean expanded;
        public int count;
        public CelebrityAppearanceData appearance;
    }

    /**
     * Emits one row per group. For an expanded group with more than one appearance it also emits
     * an episode row for each appearance, the representative included. Example: an expanded group
     * of 3 yields 4 rows.
     */
    private List<UpcomingItem> buildRows(List<ProgramGroup> programGroups) {
        List<UpcomingItem> upcomingItems = new ArrayList<UpcomingItem>();
        for(ProgramGroup group : programGroups) {
            UpcomingItem upcomingItem = new UpcomingItem();
            upcomingItem.appearance = group.representative;
            upcomingItem.count = group.count;
            upcomingItem.expanded = group.expanded;
  upcomingItems.add(upcomingItem);
            if (upcomingItem.expanded && upcomingItem.count > 1) {
                for(CelebrityAppearanceData appearance : group.appearances) {
                    upcomingItem = new UpcomingItem();
                     upcomingItem.appearance = appearance;
                     upcomingItem.isEpisodeRow = true;
                     upcomingItems.add(upcomingItem);
                }
            }
        }
        return upcomingItems;
    }

    /**
     * Flips only the first group whose representative matches the clicked row by tmsId and channel
     * number, or by title and channel number, all ignoring case. Empty values on the group side
     * never match, and if nothing matches no flag changes.
     */
    private void toggleGroupExpanded(SmartSearchPersonUpcomingAdapter.UpcomingItem upcomingItem, List<ProgramGroup> programGroups) {
        Iterator<ProgramGroup> it = programGroups.iterator();
        while (it.hasNext()) {
            ProgramGroup pg = it.next();
            if (!TextUtils.isEmpty(pg.representative.getTmsId()) && pg.representative.getTmsId().equalsIgnoreCase(upcomingItem.appearance.getTmsId())
                    && !TextUtils.isEmpty(pg.representative.getMajorChannelNumber()) && pg.representative.getMajorChannelNumber().equalsIgnoreCase(upcomingItem.appearance.getMajorChannelNumber())){

                pg.expanded = !pg.expanded;

                break;
            } else if (!TextUtils.isEmpty(pg.representative.getProgramTitle()) && pg.representative.getProgramTitle().equalsIgnoreCase(upcomingItem.appearance.getProgramTitle())
                    && !TextUtils.isEmpty(pg.representative.getMajorChannelNumber()) && pg.representative.getMajorChannelNumber().equalsIgnoreCase(upcomingItem.appearance.getMajorChannelNumber())){

                pg.expanded =!pg.expanded;
                break;
            }
        }
    }
}
