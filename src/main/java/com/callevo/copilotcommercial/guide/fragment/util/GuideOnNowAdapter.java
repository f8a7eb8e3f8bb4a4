/*
 * Backs the guide's "on now" list. Each ordinary row shows a channel's number, logo, the title
 * airing at the current minute and a favorite icon. The row at the fragment's channel row is
 * replaced by one detail view, which is inflated once and also returned as the header.
 * findAiringIndex compares each channel's schedules with currentMinuteMillis, which is refreshed
 * only in setChannels; the selected-row binding and onClick both rely on it. Selected-row state
 * (schedule, blocked, isPlayable, programDetail) is shared with showProgramDetail, which may run
 * before or after the row is bound; clearSelection resets part of it.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.net.pgws3.data.ScheduleItem;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.guide.fragment.GuideContentFragment;
import com.callevo.copilotcommercial.guide.fragment.GuideFragmentHelper;
import com.callevo.copilotcommercial.pgdetail.util.ProgramDetailViews;
import com.callevo.copilotcommercial.util.DayBoundaryTracker;
import com.callevo.copilotcommercial.util.LogoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class GuideOnNowAdapter extends BaseGuideAdapter implements View.OnClickListener {
	/**
	 * Last detail given to showProgramDetail. It is re-applied when the selected row is rebound
	 * unless blocked, supplies the TMS id for tuning, and is nulled by clearSelection.
	 */
	private ProgramDetailData programDetail = null;
	/**
	 * Set only in updateCurrentMinute (from setChannels), so airing lookups use the time of the
	 * last channel load rather than the moment of binding.
	 */
	private long currentMinuteMillis;
	private SimpleScheduleData schedule = null;

	/**
	 * Shared by all instances; 0 means the dimension has not been read yet.
	 */
	public static float itemSelectHeight;
	
	/**
	 * Written in bindSelectedRow before show/hideDetails, because setDetailsVisibility reads it to
	 * decide the watch button.
	 */
	private boolean isPlayable = false;

	private ProgramDetailViews.ProgramDetailViewHolder detailHolder = null;
	private View detailView = null;

	private boolean enabled = true;
	/**
	 * Taken from the airing schedule's blocked-title flag in bindSelectedRow; showProgramDetail
	 * reads it to choose between binding content and showing the loading state.
	 */
	private boolean blocked = false;

	public GuideOnNowAdapter(GuideContentFragment fragment) {
		super(fragment);

		Resources res = fragment.getResources();

		if (itemSelectHeight == 0) itemSelectHeight = res.getDimension(R.dimen.guideOnNowItemSelectHeight);

		// The detail view must exist before getView can return the selected row.
		initDetailView();
	}

	/**
	 * Reuses convertView through its ChannelRowHolder tag; getViewTypeCount keeps selected-row
	 * views out of this path.
	 */
	private View bindChannelRow(int pos, View view, ViewGroup parent) {
		ChannelRowHolder crh;
		
		if (view == null) {
			view = View.inflate(activity, R.layout.guide_on_now_list_item_idle, null);
			crh = new ChannelRowHolder();
			crh.channelText = (TextView) view.findViewById(R.id.channel);
			crh.logo = (ImageView) view.findViewById(R.id.logo);
			crh.favoriteButton = (ImageView) view.findViewById(R.id.guideFavorite);
			// The adapter handles the click; onClick toggles the favorite for any ImageView with
			// this id.
			crh.favoriteButton.setOnClickListener(this);
			crh.programText = (TextView) view.findViewById(R.id.program);
			view.setTag(crh);
		} else {
			crh = (ChannelRowHolder) view.getTag();
		}

		GuideChannelList.ChannelEntry channelEntry = (GuideChannelList.ChannelEntry) programs.get(pos);

		ProgramAvailability program = channelEntry.program;

		int channelNumber = program.getMajorChannelNumber();
		crh.channelText.setText(Integer.toString(channelNumber));

		// Keeps whatever bitmap decodeLogoForItem returns, passing in the holder's previous one.
		crh.logoBitmap = LogoUtil.decodeLogoForItem(crh.logoBitmap, assets, LogoUtil.Background.DARK_BACKGROUND, program);
		crh.logo.setImageBitmap(crh.logoBitmap);
		
		// With no airing at the current minute the title is cleared and the end icon is set as not
		// HD.
		int slotIndex = findAiringIndex(channelEntry.channelInfo);
		if (slotIndex >= 0) {
			SimpleScheduleData item = (SimpleScheduleData) channelEntry.channelInfo.schedules.get(slotIndex);
			crh.programText.setText(item.getProgramTitle());
			setEndIcon(crh.programText, item.isHd(), gridIcon);
		} else {
			crh.programText.setText("");
			setEndIcon(crh.programText, false, gridIcon);
		}
		
		GuideFragmentHelper.bindFavoriteIcon(crh.favoriteButton, Integer.toString(program.getChannelId()), channelFilter);

		return view;
	}

	/**
	 * Ignores pos and convertView and reads fragment.getChannelRow(); through getView the two
	 * match because only that position gets view type 1. Always returns the same detailView.
	 */
	private View bindSelectedRow(int pos, View view, ViewGroup parent) {
		int channelRow = fragment.getChannelRow();
		GuideChannelList.ChannelEntry channelEntry = (GuideChannelList.ChannelEntry) programs.get(channelRow);
		ProgramAvailability program = channelEntry.program;
		int slotIndex = findAiringIndex(channelEntry.channelInfo);
		schedule = slotIndex >= 0 ? (SimpleScheduleData) channelEntry.channelInfo.schedules.get(slotIndex) : null;

		// Without an airing schedule the detail view is returned with whatever it showed last.
		if (channelRow >= 0 && schedule != null) {
			blocked = schedule.isBlockedTitle();
			detailHolder.genreText.setText(schedule.getProgramTitle());
			detailHolder.durationText.setText(GuideFragmentHelper.formatProgramTitle(schedule));

			int channelNumber = program.getMajorChannelNumber();
			detailHolder.titleView.setText(Integer.toString(channelNumber));

			String callSign = program.getShortName();
			detailHolder.castText.setText(callSign);

			GuideFragmentHelper.bindFavoriteIcon(detailHolder.badgeIcon, Integer.toString(program.getChannelId()), channelFilter);

			detailHolder.coverBitmap = LogoUtil.decodeLogoForItem(detailHolder.coverBitmap, assets, LogoUtil.Background.LIGHT_BACKGROUND, program);
			detailHolder.coverImage.setImageBitmap(detailHolder.coverBitmap);

			// Must run before showDetails, which decides the watch button from isPlayable.
			isPlayable = LogoUtil.isSelectable(program);
			detailHolder.reminderButton.setBackgroundResource(isPlayable ? R.drawable.ios_gray_button : R.drawable.black_button_background_normal);

			// A blocked title hides the detail fields and does not re-apply programDetail.
			if (blocked) {
				hideDetails(detailHolder);
			} else {
				showDetails(detailHolder);
				if (programDetail != null) {
					showProgramDetail(programDetail);
				}
			}
		}

		return detailView;
	}

    private void initDetailView() {
		ProgramDetailViews.ProgramDetailViewHolder holder = new ProgramDetailViews.ProgramDetailViewHolder();

		// The tablet flag chooses between two layouts that must both contain every id looked up
		// below.
		int layoutId = activity.getResources().getBoolean(R.bool.isTablet) ? R.layout.guide_on_now_list_item_select : R.layout.guide_on_now_list_item_select_phone;
		detailView = View.inflate(activity, layoutId, null);

		// The popup close control is hidden because this view only appears as the selected row and
		// header.
		detailView.findViewById(R.id.nv_close_popup_window).setVisibility(View.GONE);

		holder.progressBar = (ProgressBar) detailView.findViewById(R.id.nv_progress_bar);
		holder.placeholderImage = (ImageView) detailView.findViewById(R.id.nv_poster);
		holder.contentContainer = detailView.findViewById(R.id.nv_details_layout);
		holder.coverImage = (ImageView) detailView.findViewById(R.id.logo);
		holder.titleView = (TextView) detailView.findViewById(R.id.channel);
		holder.castText = (TextView) detailView.findViewById(R.id.callSign);
		holder.badgeIcon = (ImageView) detailView.findViewById(R.id.guideFavorite);
		holder.badgeIcon.setOnClickListener(this);
		holder.genreText = (TextView) detailView.findViewById(R.id.nv_title);
		holder.releaseYearView = (TextView) detailView.findViewById(R.id.nv_releaseDate);
		holder.durationText = (TextView) detailView.findViewById(R.id.nv_time);
		holder.hdIcon = (ImageView) detailView.findViewById(R.id.nv_ishd);
		holder.ratingIcon = (ImageView) detailView.findViewById(R.id.nv_rating);
		holder.ppvIcon = (ImageView) detailView.findViewById(R.id.nv_isppv);
		holder.ratingBar = (RatingBar) detailView.findViewById(R.id.rating);
		holder.watchButton = (Button) detailView.findViewById(R.id.watchButton);
		holder.watchButton.setOnClickListener(this);
		// Holder fields and view ids differ in name: recordButton comes from infoButton and
		// reminderButton from recordButton; bindSelectedRow sets reminderButton's background.
		holder.recordButton = (Button) detailView.findViewById(R.id.infoButton);
		holder.recordButton.setOnClickListener(this);
		holder.reminderButton = (Button) detailView.findViewById(R.id.recordButton);
		holder.reminderButton.setOnClickListener(this);
		holder.descriptionView = (TextView) detailView.findViewById(R.id.nv_description);

		// The description is held to exactly two lines.
		holder.descriptionView.setMaxLines(2);
		holder.descriptionView.setLines(2);

		detailView.setTag(holder);
		detailHolder = holder;
	}

	// The watch button is only shown when details are visible and the channel is playable.
	private void setDetailsVisibility(ProgramDetailViews.ProgramDetailViewHolder holder, boolean visible) {
		// Channel number, call sign, logo, favorite icon and title are not in this list and stay
		// visible even for blocked titles.
		View views[] = new View[] {
				holder.durationText,
				holder.hdIcon,
				holder.ratingIcon,
				holder.ppvIcon,
				holder.descriptionView,
				holder.recordButton,
				holder.reminderButton
		};
		for (View view : views) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		holder.watchButton.setVisibility(visible ? (isPlayable ? View.VISIBLE : View.GONE) : View.GONE);
	}

	/**
	 * Uses the selected guide time zone and zeroes the seconds field.
	 */
	private void updateCurrentMinute() {
		Calendar calendar = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
		calendar.set(Calendar.SECOND, 0);
		currentMinuteMillis = calendar.getTimeInMillis();
	}

	@Override
	public void setChannels(GuideChannelList value, ArrayList channels) {
		super.setChannels(value, channels);
		// Refreshes the minute after the new channels are stored so they are matched against the
		// current time.
		updateCurrentMinute();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
			case 0:
				return bindChannelRow(position, convertView, parent);
			case 1:
				return bindSelectedRow(position, convertView, parent);
			default:
				throw new IllegalStateException("Unknown view type " + getItemViewType(position) + " for view at position " + position);
		}
	}

	// Returns the index of the schedule airing at the current minute, or -1 if none.
	public int findAiringIndex(ScheduleItem channelInfo) {
		// Walks schedules in list order. A range result of 0 returns that index, 1 stops the
		// search with -1 without looking further, and any other value moves to the next entry.
		if (channelInfo != null && channelInfo.schedules != null) {
			final int scheduleCount = channelInfo.schedules.size();
			for (int i = 0; i < scheduleCount; i++) {
				SimpleScheduleData item = (SimpleScheduleData) channelInfo.schedules.get(i);
				long scheduleStart = item.getAirTime().getTime();
				// Durations are in minutes; for example 30 becomes 1,800,000 ms.
				long duration = TimeUnit.MILLISECONDS.convert(item.getDuration(), TimeUnit.MINUTES);
				final int comparison = DayBoundaryTracker.compareToRange(currentMinuteMillis, scheduleStart, duration);
				if (comparison == 0) {
					return i;
				} else if (comparison == 1) {
					return -1;
				}
			}
		}
		return -1;
	}

	@Override
	public void onClick(View view) {
		// Only the watch button acts among buttons; clicks on the other two buttons fall through
		// the switch.
		if (view instanceof Button) {
			int position = fragment.getChannelRow();
			GuideChannelList.ChannelEntry channelEntry = (GuideChannelList.ChannelEntry) programs.get(position);
			int slotIndex = findAiringIndex(channelEntry.channelInfo);
			SimpleScheduleData item = slotIndex >= 0 ? (SimpleScheduleData) channelEntry.channelInfo.schedules.get(slotIndex) : null;
			switch (view.getId()) {
				case R.id.watchButton:
					// The TMS id, which only names the program in the tuner's log, is known once
					// programDetail is loaded.
					GuideFragmentHelper.tuneChannel(fragment, channelEntry.program.getMajorChannelNumber(), programDetail != null ? programDetail.getTmsID() : null, channelEntry.program.getChannelId());
					break;
			}
		} else if (view instanceof ImageView) {
			switch (view.getId()) {
				case R.id.guideFavorite:
					GuideFragmentHelper.toggleFavorite(fragment, (ImageView) view, channelFilter);
					break;
			}
		}
	}
	@Override
	protected void onEmptyChannels() {
		clearSelection();
	}
	/**
	 * Also drops the stored schedule and detail; blocked and isPlayable keep their values until
	 * the next selected-row bind.
	 */
	public void clearSelection() {
		fragment.setPrevChannelRow(-1);
		schedule = null;
		programDetail = null;
		fragment.setPrevChannelRow(-1);
	}

	/**
	 * Stores the detail so a later rebind of the selected row can re-apply it; while blocked only
	 * the loading state is shown.
	 */
	public void showProgramDetail(ProgramDetailData detail) {
		programDetail = detail;

		if (!blocked) {
			ProgramDetailViews.bindProgramDetail(detailHolder, detail);
		} else {
			ProgramDetailViews.setLoadingState(detailHolder, true);
		}
	}

	private void hideDetails(ProgramDetailViews.ProgramDetailViewHolder holder) {
		setDetailsVisibility(holder, false);
	}

	private void showDetails(ProgramDetailViews.ProgramDetailViewHolder holder) {
		setDetailsVisibility(holder, true);
	}

	@Override
	public View getHeaderView() {
		return detailView;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		if (position < programs.size()) return programs.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Derived from fragment.getChannelRow() on each call, so changing the selection needs
		// notifyDataSetChanged for the rows to change type.
		return (position == fragment.getChannelRow()) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private class ChannelRowHolder {
		TextView channelText;
		ImageView logo;
		ImageView favoriteButton;
		TextView programText;
		Bitmap logoBitmap;
	}
}
