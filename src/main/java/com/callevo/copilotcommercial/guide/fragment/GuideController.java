/*
 * Coordinates the program guide's time and day navigation. Day-header taps, week arrows,
 * pinch-zoom spinner changes and scroll-monitor callbacks become updates to the fragment's loaded,
 * window and pending time ranges, followed by listing fetches or loader restarts. The controller
 * reads and writes many GuideContentFragment fields directly and reuses the fragment's Calendar as
 * a scratch calculator, so each method overwrites that calendar's time before reading it.
 * startScheduler runs GuideRefreshTask on a one-thread executor until shutdownScheduler stops it.
 * That task reloads the grid when the next 30-minute slot begins, and otherwise only redraws the
 * time header.
 */
package com.callevo.copilotcommercial.guide.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.guide.fragment.constants.GuideConstants;
import com.callevo.copilotcommercial.guide.fragment.util.DayHeaderAdapter;
import com.callevo.copilotcommercial.guide.fragment.util.GuideChannelAdapter;
import com.callevo.copilotcommercial.guide.fragment.util.GuideGridScrollMonitor;
import com.callevo.copilotcommercial.guide.fragment.util.GuideIconCache;
import com.callevo.copilotcommercial.guide.fragment.util.GuidePinchZoomListView;
import com.callevo.copilotcommercial.guide.fragment.util.GuideTimeAdapter;
import com.callevo.copilotcommercial.guide.fragment.util.ProgramTimelineAdapter;
import com.callevo.copilotcommercial.util.ScrollVisibilityListener;
import com.callevo.copilotcommercial.widget.HorizontalListView;
import com.callevo.copilotcommercial.widget.SubHeader;

import java.util.Calendar;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The GuideController class contains all the controller logic for the guide
 *
 */
public class GuideController implements GuideGridScrollMonitor.ScrollMonitorListener, GuideFragmentHelper.Refreshable,
		View.OnClickListener {

	/**
	 * Set from the application's initialization state when the class loads, and read again by each
	 * constructor call.
	 */
	private static boolean flagEnabled = DirectvApplication.isInitialized();

	/**
	 * the fragment associated with the guide
	 */
	private GuideContentFragment fragment;

	/**
	 * holder of all how guide views/layouts associated with the guide
	 */
	private GuideContentFragment.GuideViews guideViews;

	/**
	 * used to calculate when the next time slot starts
	 */
	private Calendar calendar = Calendar.getInstance(); 

	/**
	 * start of the next time slot; the guide is refreshed once it is reached
	 */
	private long nextSlotMillis;

	/**
	 * scheduler utility for running time relevant tasks
	 */
	private ScheduledThreadPoolExecutor scheduler;

	/**
	 * the listener for handling guide grid clicks
	 */
	private GuideFragmentHelper.FavoritesClickListener listener;

	/**
	 * util holding the guide icon horizontal padding
	 */
	private GuideIconCache iconPaddingHelper;

	/**
	 * used for displaying zoom feedback toasts
	 */
	private Toast toast;

	/**
	 * Posted to the view flipper by the scheduler thread, so that the progress bar's visibility is
	 * changed on the UI thread.
	 */
	private final Runnable showIndicatorTask = new Runnable() {
		@Override
		public void run() {
			showIndicator();
		}
	};

	private ScrollVisibilityListener headerHelper;

	/**
	 * Runs on the scheduler's single thread at a fixed delay, so two runs never overlap.
	 */
	private class GuideRefreshTask implements Runnable {

		/**
		 * Returns false and changes nothing while a fetch is running, before nextSlotMillis is
		 * reached, or while the loaded range starts in the future. Otherwise it moves the window
		 * forward to the new slot and restarts loader 2 with a span 30 minutes shorter than the
		 * loaded range. For example, a loaded range of 12:00–18:00 gives spanMillis of 5.5 hours
		 * (19,800,000 ms).
		 */
		private boolean refreshIfDue() {
			final long currentMillis = System.currentTimeMillis();
			synchronized (fragment) {
				if (fragment.fetching ||
						currentMillis < nextSlotMillis ||
						fragment.loadedStartTime >= currentMillis) {
					return false;
				}
			fragment.viewFlipper.post(showIndicatorTask);
			((GuideChannelAdapter) fragment.currentAdapter).repositionPopup();
			fragment.restoreGridSelection();
			// This must come before updateNextSlot, because that method reads windowStartTime; in
			// the reverse order nextSlotMillis would not move forward, and the next run would
			// refresh again.
			fragment.windowStartTime = nextSlotMillis;
			updateNextSlot();
			fragment.useStartTime = true;
			fragment.refreshFlag = true;
			fragment.spanMillis = fragment.loadedEndTime
					- fragment.loadedStartTime
					- TimeUnit.MILLISECONDS.convert(30L, TimeUnit.MINUTES);
			fragment.getLoaderManager().restartLoader(2,
					fragment.arguments, fragment);
			}
			return true;
		}

		/**
		 * When the time header is scrolled fully left and its first slot starts exactly at
		 * windowStartTime, the header is re-notified on the UI thread so it redraws against the
		 * current time.
		 */
		private void realignFirstItem() {
			HorizontalListView timeHeader = guideViews.timeHeader;
			if (timeHeader != null) {
				final GuideTimeAdapter adapter = (GuideTimeAdapter) timeHeader.getAdapter();
				if (adapter.getItem(0).startTime == fragment.windowStartTime &&
						timeHeader.getFirstVisiblePosition() == 0) {
					timeHeader.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyChanged();
						}
					});
				}
			}
		}

		@Override
		public void run() {
			// Realignment runs only when no refresh was started on this tick.
			if (!refreshIfDue()) {
				realignFirstItem();
			}
		}
	}

	/**
	 * constructor for this controller 
	 */
	public GuideController(GuideContentFragment fragment) {
		flagEnabled = DirectvApplication.isInitialized();	
		this.fragment = fragment;
		guideViews = fragment.views;
		Resources res = fragment.getResources();
		int iconPaddingResource = (int) res.getDimension(R.dimen.guideGridIconHorizontalPadding);
		iconPaddingHelper = new GuideIconCache(iconPaddingResource);
		// The fragment's view must already be inflated here, because the list view and both
		// day-header containers are looked up from it.
		this.headerHelper = new ScrollVisibilityListener((ListView) fragment.getView().findViewById(R.id.guideListView),
				(ViewGroup) fragment.getView().findViewById(R.id.guideDayHeaderContainer),
				(ViewGroup) fragment.getView().findViewById(R.id.frameGuideDayHeaderContainer));
	}

	/**
	 * a util method that scrolls the guide to today
	 */
	private void scrollToToday() {
		// Finds the first day entry inside [current midnight, next midnight). If the scroll
		// monitor's alignment is not 1, the following entry is selected and the monitor shifts one
		// day. For example, today at index 3 with alignment 0 selects index 4 and calls
		// shiftBy(1). If no entry matches, nothing changes.
		final int total = guideViews.dayAdapter.getCount();
		final long minMillis = fragment.gridScrollMonitor.getCurrentMidnight();
		final long maxMillis = fragment.gridScrollMonitor.getNextMidnight();
		for (int i = 0; i < total; i++) {
			final Long t = (Long) guideViews.dayAdapter.getItem(i);
			if (t >= minMillis && t < maxMillis) {
				final boolean firstDay = fragment.gridScrollMonitor.computeAlignment() != 1;
				if (firstDay) {
					guideViews.dayAdapter.setSelectedPosition(guideViews.dayHeader, i + 1);
					fragment.gridScrollMonitor.shiftBy(1);
				}
				else {
					guideViews.dayAdapter.setSelectedPosition(guideViews.dayHeader, i);
				}
				break;
			}
		}
	}


	/**
	 * Sets the title alpha of the ItemViewHolder stored as the view's tag and returns the previous
	 * alpha, so the caller can restore it later.
	 */
	public static float setTagAlpha(View tagView, float tagAlpha) {
		ProgramTimelineAdapter.ItemViewHolder holder = (ProgramTimelineAdapter.ItemViewHolder) tagView.getTag();
		float result = holder.titleView.getAlpha();
		holder.titleView.setAlpha(tagAlpha);
		return result;
	}

	/**
	 * Sets nextSlotMillis to windowStartTime plus 30 minutes; a window starting at 14:00 gives
	 * 14:30.
	 */
	private void updateNextSlot() {
		calendar.setTimeInMillis(fragment.windowStartTime);
		calendar.add(Calendar.MINUTE, 30);
		nextSlotMillis = calendar.getTimeInMillis();
	}
	
	/**
	 * method that implements zooming functionality in the guide
	 * @param delta the amount of zoom delta we want to apply to the guide
	 */
	private void adjustZoom(int delta) {
		// shrink/expand views
		GuideTimeAdapter adapter = (GuideTimeAdapter) guideViews.timeHeader.getAdapter();
		// The value named slot minutes is handled here as a count of hours from 1 to 3. At 3,
		// zoomIn asks for 4, which isValidZoom rejects, so nothing changes.
		int hours = adapter.getSlotMinutes() + delta;
		if (isValidZoom(hours)) {
			showZoomFeedback(hours);
			Spinner pinchZoomSpinner = (Spinner) fragment.getActivity().findViewById(R.id.pinchZoomSpinner);
			// Spinner index is hours minus one, the same mapping that setupPinchZoom uses.
			pinchZoomSpinner.setSelection(hours - 1, false);
			adapter.setSlotMinutes(hours);
			adapter.notifyDataSetChanged();
			fragment.timeHeaderScroller.notifyAdapters();
		}
	}
	/**
	 * Used when a day jump would pass windowEndTime. It pins the loaded range to end at
	 * windowEndTime and start scrollPosition minutes earlier, then stores in pendingScroll the
	 * pixel offset that lines the time header up with that range.
	 */
	private void alignRightEdge() {
		final long endTime = fragment.windowEndTime;
		fragment.loadedEndTime = endTime;
		fragment.calendar.setTimeInMillis(endTime);
		fragment.calendar.add(Calendar.MINUTE, -fragment.scrollPosition);
		fragment.loadedStartTime = fragment.calendar.getTimeInMillis();
		final int selectedDay = guideViews.dayAdapter.getSelectedPosition();
		final long selectedStartTime = (Long) guideViews.dayAdapter.getItem(selectedDay);
		fragment.calendar.setTimeInMillis(selectedStartTime);
		final int selectedDayOfYear = fragment.calendar.get(Calendar.DAY_OF_YEAR);
		final Adapter adapter = (BaseAdapter) guideViews.timeHeader.getAdapter();
		final int totalSlots = adapter.getCount();
		final int lastSlot = totalSlots - 1;
		final int lastVisiblePosition = guideViews.timeHeader.getLastVisiblePosition();
		final GuideTimeAdapter.SlotItem lastVisibleItem = (GuideTimeAdapter.SlotItem) adapter.getItem(lastVisiblePosition);
		final long lastVisibleTime = lastVisibleItem.startTime;
		final View lastSlotView = guideViews.timeHeader.getChildAt(guideViews.timeHeader.getChildCount() - 1);
		fragment.calendar.setTimeInMillis(lastVisibleTime);
		final int lastItemDayOfYear = fragment.calendar.get(Calendar.DAY_OF_YEAR);
		int delta;
		// The two branches differ by whether the last visible slot falls on the same calendar day
		// as the selected day-header entry.
		if (lastItemDayOfYear != selectedDayOfYear) {
			// need to simulate target day (selected item), so add its twin plus that item's current left
			final int twinLeft = lastSlotView.getRight() - guideViews.timeHeader.getWidth();
			// twinLeft is how far the last child sticks out past the header's right edge. Each
			// remaining slot adds 30 times slotWidth: two remaining slots with a slotWidth of 10
			// add 600 px.
			delta = twinLeft + toPixelsForDays(lastSlot - lastVisiblePosition);
		}
		else {
			fragment.calendar.setTimeInMillis(lastVisibleTime);
			final int lastVisibleHour = fragment.calendar.get(Calendar.HOUR_OF_DAY);
			final int lastVisibleMinute = fragment.calendar.get(Calendar.MINUTE);
			fragment.calendar.setTimeInMillis(fragment.loadedEndTime);
			fragment.calendar.add(Calendar.DAY_OF_YEAR, -1);
			fragment.calendar.set(Calendar.HOUR_OF_DAY, lastVisibleHour);
			fragment.calendar.set(Calendar.MINUTE, lastVisibleMinute);
			// Builds a time one day before loadedEndTime at the last visible slot's hour and
			// minute. Its minute distance from loadedEndTime is then removed from the day-based
			// offset.
			final long simulatedStartTime = fragment.calendar.getTimeInMillis();
			// now we don't need the simulated item, so just add 1 to subtract 1
			final int visibleDifference = GuideContentFragment.minutesBetween(fragment.loadedEndTime, simulatedStartTime);
			delta = toPixelsForDays(lastSlot - lastVisiblePosition + 1) - toPixelsForHours(visibleDifference);
		}
		guideViews.pendingScroll = delta;

	}

	/**
	 * Mirror of alignRightEdge for a jump before windowStartTime. The loaded range starts at
	 * windowStartTime and ends scrollPosition minutes later, and pendingScroll receives the
	 * matching offset.
	 */
	private void alignLeftEdge() {
		final long startTime = fragment.windowStartTime;
		fragment.loadedStartTime = startTime;
		fragment.calendar.setTimeInMillis(startTime);
		fragment.calendar.add(Calendar.MINUTE, fragment.scrollPosition);
		fragment.loadedEndTime = fragment.calendar.getTimeInMillis();
		final int firstVisiblePosition = guideViews.timeHeader.getFirstVisiblePosition();
		final long firstVisibleTime = ((GuideTimeAdapter) guideViews.timeHeader.getAdapter()).getItem(firstVisiblePosition).startTime;
		fragment.calendar.setTimeInMillis(firstVisibleTime);
		final int firstVisibleHour = fragment.calendar.get(Calendar.HOUR_OF_DAY);
		final int firstVisibleMinute = fragment.calendar.get(Calendar.MINUTE);
		fragment.calendar.setTimeInMillis(fragment.loadedStartTime);
		fragment.calendar.set(Calendar.HOUR_OF_DAY, firstVisibleHour);
		fragment.calendar.set(Calendar.MINUTE, firstVisibleMinute);
		// This uses the loaded start's date with the first visible slot's hour and minute. If that
		// time falls before the loaded start, the first child's current left edge is used;
		// otherwise the minute difference is added back in pixels.
		final long simulatedStartTime = fragment.calendar.getTimeInMillis();
		int delta;
		if (simulatedStartTime < fragment.loadedStartTime) {
			View firstVisibleItemView = guideViews.timeHeader.getChildAt(0);
			delta = firstVisibleItemView.getLeft() - toPixelsForDays(firstVisiblePosition);
		}
		else {
			final int visibleDifference = GuideContentFragment.minutesBetween(simulatedStartTime, fragment.loadedStartTime);
			delta = -toPixelsForDays(firstVisiblePosition) + toPixelsForHours(visibleDifference);
		}
		guideViews.pendingScroll = delta;

	}

	/**
	 * Adds the last child's overhang past the right edge to the width of the items being skipped.
	 * An overhang of 20 px and a 3-item jump with a headerWidth of 100 scrolls to 320.
	 */
	private void scrollRightBy(int oldPosition, int position) {
		final int headerWidth = guideViews.dayHeader.getWidth();
		final int lastItemIndex = guideViews.dayHeader.getChildCount() - 1;
		final float cornerOffset = guideViews.dayHeader.getChildAt(lastItemIndex).getRight() -
				headerWidth + ((position - oldPosition) * DayHeaderAdapter.headerWidth);
		guideViews.dayHeader.scrollToX(cornerOffset);
	}

	/**
	 * The first child's left edge is zero or negative; the width of the skipped items is
	 * subtracted from it. A left of -15 and a jump from 4 back to 0 with a headerWidth of 100
	 * scrolls to -415.
	 */
	private void scrollLeftBy(int oldPosition, int position) {
		final float offset = guideViews.dayHeader.getChildAt(0).getLeft() -
				((oldPosition - position) * DayHeaderAdapter.headerWidth);
		guideViews.dayHeader.scrollToX(offset);
	}

	/**
	 * used to set whether loading is in progress 
	 * 
	 * @param loading
	 *            true if loading
	 */
	public void setLoading(boolean loading) {
		// While loading, the header helper is told to postpone its work.
		if (this.headerHelper != null) {
			this.headerHelper.setPostponed(loading);
		}
	}

	/**
	 * Gives the pinch-zoom list view this controller and the shared scroll monitor, so its
	 * gestures reach adjustZoom and the same scroll state.
	 */
	public void attachZoomView(GuidePinchZoomListView view) {
		view.setGuideGridUtil(this);
		view.setGridScrollMonitor(fragment.gridScrollMonitor);
	}

	/**
	 * The image beside the spinner opens it, and the collapsed spinner shows no text. The selected
	 * index plus one becomes the hour count. The initial index comes from the saved GUIDE
	 * preference: "1", "2" and "3" map to indexes 0, 1 and 2, a missing or empty value selects
	 * index 1, and any other value leaves the spinner as it is.
	 */
	public void setupPinchZoom(View dayHeader) {
		final Spinner spinner = (Spinner) dayHeader.findViewById(R.id.pinchZoomSpinner);
		View spinnerImage = dayHeader.findViewById(R.id.imageViewPinchZoomSpinner);

		spinnerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spinner.performClick();
			}
		});

		ArrayAdapter<String> adapter = new PinchZoomSpinnerAdapter(fragment.getActivity(),
				android.R.layout.simple_spinner_item,
				fragment.getActivity().getResources().getStringArray(R.array.guidePinchZoomValue));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {

				((TextView) view).setText("");
				// Guards against the callback running before the guide views or the time header
				// adapter exist.
				if (guideViews != null && guideViews.timeHeader != null) {
					GuideTimeAdapter timeAdapter = (GuideTimeAdapter) guideViews.timeHeader.getAdapter();
					if (timeAdapter != null) {
						// Index 0 means 1 hour, index 1 means 2 hours and index 2 means 3 hours.
						final int hours = position + 1;
						timeAdapter.setSlotMinutes(hours);
						showZoomFeedback(hours);
						if(fragment != null && fragment.timeHeaderScroller != null) {
							fragment.timeHeaderScroller.notifyAdapters();
						}
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		String hourGridVal = DirectvApplication.getInstance2().getPrefs().loadPrefEntry(
				"GUIDE").get(GuidePreferences.gridZoomHoursKey);
		if (hourGridVal != null && !hourGridVal.isEmpty()) {
			if (hourGridVal.equals("3")) {
				spinner.setSelection(2, false);
			}
			else if (hourGridVal.equals("2")) {
				spinner.setSelection(1, false);
			}
			else if (hourGridVal.equals("1")) {
				spinner.setSelection(0, false);
			}
		}
		else {
			spinner.setSelection(1, false);
		}

	}

	/**
	 * Only guideViews is checked here, while hideIndicator checks the progress bar instead.
	 */
	public void showIndicator() {
		if (guideViews != null)
			guideViews.progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * used to update the horizontally scrollable arrows for the day header. They
	 * are two arrows that lie on the day header. One is on the left and one is
	 * on the right. The controller is responsible for state managing these arrow
	 * and updating them 
	 * 
	 */
	public void updateArrows(HorizontalListView dayHeader) {
		// The right arrow shows while the last item is off screen, and the left arrow shows while
		// the first item is off screen.
		int itemCount = dayHeader.getAdapter().getCount();
		boolean rightArrowVisible = dayHeader.getLastVisiblePosition() < (itemCount - 1);
		setRightArrowVisible(rightArrowVisible);
		boolean leftArrowVisible = dayHeader.getFirstVisiblePosition() > 0;
		setLeftArrowVisible(leftArrowVisible);
	}

	/**
	 * The channel map is emptied before the refetch, so the refetch starts from an empty map.
	 */
	public void reloadGuide() {
		fragment.channelMap.clear();
		fragment.refetchListings();
	}

	/**
	 * The previous toast is cancelled first, so rapid zoom steps show only the latest label and do
	 * not queue.
	 */
	public void showZoomFeedback(int hours) {
		String label = String.format(fragment.getResources().getQuantityString(
				R.plurals.guide_show_hours_spinner_feedback, hours), hours);
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(fragment.getActivity(), label, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Extends the loaded range forward by up to 12 hours from loadedEndTime, clamped to
	 * windowEndTime. For example, a loaded end of 20:00 and a window end of 02:00 next day gives a
	 * fetch of 20:00–02:00. It returns early while a fetch runs or once the window end is already
	 * loaded.
	 */
	@Override
	public void onNearEnd() {
		synchronized (this) {
			if (fragment.fetching) {

				return;
			}
		}
		if (fragment.loadedEndTime == fragment.windowEndTime) {
			return;
		}
		fragment.fetchFlag = true;
		fragment.startTime = fragment.loadedEndTime;
		fragment.calendar.setTimeInMillis(fragment.startTime);
		fragment.calendar.add(Calendar.HOUR_OF_DAY, 12);
		fragment.endTime = fragment.calendar.getTimeInMillis();

		if (fragment.endTime > fragment.windowEndTime) {
			fragment.endTime = fragment.windowEndTime;
		}
		fragment.useStartTime = true;
		fragment.fetchListings(false);
	}

	/**
	 * Mirror of onNearEnd: it fetches up to 12 hours before loadedStartTime, clamped to
	 * windowStartTime, with useStartTime set to false.
	 */
	@Override
	public void onNearStart() {
		synchronized (this) {
			if (fragment.fetching) {
				return;
			}
		}
		if (fragment.loadedStartTime == fragment.windowStartTime) {
			return;
		}
		fragment.endTime = fragment.loadedStartTime;
		fragment.calendar.setTimeInMillis(fragment.endTime);
		fragment.calendar.add(Calendar.HOUR_OF_DAY, -12);
		fragment.startTime = fragment.calendar.getTimeInMillis();
		if (fragment.startTime < fragment.windowStartTime) {
			fragment.startTime = fragment.windowStartTime;
		}
		fragment.useStartTime = false;
		fragment.fetchListings(false);
	}

	@Override
	public void onFetchRequested() {
		synchronized (this) {
		}
	}

	/**
	 * scrollToToday reads the day adapter and the scroll monitor's midnights, so those must be
	 * refreshed before it runs.
	 */
	@Override
	public void refresh() {
		guideViews.dayAdapter.refresh();
		((GuideTimeAdapter) guideViews.timeHeader.getAdapter()).refresh();
		fragment.gridScrollMonitor.refresh();
		scrollToToday();
	}

	/**
	 * shutdownNow interrupts a running refresh task. Clearing the field makes a second call do
	 * nothing, and lets startScheduler build a new executor.
	 */
	public void shutdownScheduler() {
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
	}

	public void startScheduler() {
		// nextSlotMillis is computed before scheduling because the first run starts with no delay
		// and compares against it.
		updateNextSlot();
		scheduler = new ScheduledThreadPoolExecutor(1);
		scheduler.scheduleWithFixedDelay(new GuideRefreshTask(), 0, GuideConstants.stepCount,
				GuideConstants.stepUnit);
	}

	@Override
	public void onClick(View v) {
		// The back arrow jumps to the first day and the forward arrow to the last. The arrows are
		// set directly instead of through updateArrows, because the scroll has not happened yet.
		int first = guideViews.dayHeader.getFirstVisiblePosition();
		int last = guideViews.dayHeader.getLastVisiblePosition();
		int target = -1;
		switch (v.getId()) {
			case R.id.guideWeekJumpBackArrow:
				setLeftArrowVisible(false);
				setRightArrowVisible(true);
				target = 0;
				scrollLeftBy(first, target);
				break;
			case R.id.guideWeekJumpForwardArrow:
				setRightArrowVisible(false);
				setLeftArrowVisible(true);
				target = guideViews.dayHeader.getAdapter().getCount() - 1;
				scrollRightBy(last, target);
				break;
		}
	}

	/**
	 * used to hide the indicator 
	 */
	public void hideIndicator() {
		if (guideViews.progressBar != null)
			guideViews.progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * used to decide what the logic is when day scroll happens 
	 */
	public void onDayScrolled(final View v, final int position) {
		// pendingScroll is cleared first, so only alignLeftEdge or alignRightEdge can leave an
		// offset for this jump.
		guideViews.pendingScroll = 0;
		final DayHeaderAdapter adapter = (DayHeaderAdapter) guideViews.dayHeader.getAdapter();
		final int delta = position - adapter.getSelectedPosition();
		if (delta == 0) {
			// selected, so do nothing here
			return;
		}
		if (fragment.isFetchingData()) {
			// fragment busy, so do nothing here
			return;
		}
		// Shifts the whole loaded range by the day difference. Monday 18:00 to Tuesday 00:00 with
		// a delta of +2 becomes Wednesday 18:00 to Thursday 00:00. If that crosses the window, the
		// edge-aligned range is used instead.
		fragment.calendar.setTimeInMillis(fragment.loadedStartTime);
		fragment.calendar.add(Calendar.DAY_OF_YEAR, delta);
		fragment.pendingStartTime = fragment.calendar.getTimeInMillis();
		fragment.calendar.setTimeInMillis(fragment.loadedEndTime);
		fragment.calendar.add(Calendar.DAY_OF_YEAR, delta);
		fragment.pendingEndTime = fragment.calendar.getTimeInMillis();
		if (fragment.pendingStartTime < fragment.windowStartTime) {
			alignLeftEdge();
			fragment.pendingStartTime = fragment.loadedStartTime;
			fragment.pendingEndTime = fragment.loadedEndTime;
		}
		else if (fragment.pendingEndTime > fragment.windowEndTime) {
			alignRightEdge();
			fragment.pendingStartTime = fragment.loadedStartTime;
			fragment.pendingEndTime = fragment.loadedEndTime;
		}
		fragment.startTime = fragment.pendingStartTime;
		fragment.endTime = fragment.pendingEndTime;
		// The monitor is reset before shifting so that the delta is applied from a clean state
		// rather than on top of earlier shifts.
		fragment.gridScrollMonitor.reset();
		fragment.gridScrollMonitor.shiftBy(delta);
		adapter.setSelectedPosition(v, position);
		// On the first load, the refresh flag is cleared and channel loading begins; after that,
		// each day change does a full reload.
		synchronized (fragment) {
			if (fragment.firstLoad) {
				GuideDataLoader.clearRefreshFlag(fragment);
				fragment.startChannelLoad();
			}
			else {
				reloadGuide();
			}
		}
		
	}

	public void scrollToPosition(int position) {
		guideViews.timeHeader.scrollToX(position);
		// The scroller is notified by hand with the position as the X distance, so the views
		// linked to the header follow the programmatic scroll.
		fragment.timeHeaderScroller.onScroll(guideViews.timeHeader, null, null, position, 0.00f);
	}

	private int toPixelsForHours(final int hours) {
		return Math.round(hours * GuideTimeAdapter.slotWidth);
	}

	/**
	 * A day is converted as 30 slot widths, against 1 slot width per unit in toPixelsForHours.
	 */
	private int toPixelsForDays(final int days) {
		return Math.round(days * 30 * GuideTimeAdapter.slotWidth);
	}

	private void scrollByDay(final int dayDelta) {
		// Posted to the day header so the work runs on the UI thread. The target is the selected
		// position plus dayDelta. When the target is at or beyond a visible edge, the header
		// scrolls and the arrows update before the selection moves.
		guideViews.dayHeader.post(new Runnable() {
			@Override
			public void run() {
				DayHeaderAdapter adapter = (DayHeaderAdapter) guideViews.dayHeader.getAdapter();
				fragment.adjustScrollDelta(dayDelta);
				int target = adapter.getSelectedPosition() + dayDelta;
				int first = guideViews.dayHeader.getFirstVisiblePosition();
				int last = guideViews.dayHeader.getLastVisiblePosition();
				boolean needsLeft = false;
				boolean needsRight = false;
				if (target <= first) {
					needsLeft = true;
				}
				if (target >= last) {
					needsRight = true;
				}
				if (needsLeft) {
					scrollLeftBy(first, target);
					updateArrows(guideViews.dayHeader);
				}
				else if (needsRight) {
					scrollRightBy(last, target);
					updateArrows(guideViews.dayHeader);
				}
				adapter.setSelectedPosition(guideViews.dayHeader.getChildAt(target), target);
				
			}
		});
	}

	/**
	 * used to create the grid holder that handles clicks in the guide grid
	 */
	public static GuideFragmentHelper.FavoritesClickListener createGridHolder(GuideContentFragment fragment,
				ListView timeHeader, GuideFragmentHelper.PulldownCallback pulldownCallback) {

		return new DefaultGuideGridHolder(fragment, timeHeader, pulldownCallback);
	}
	
	/**
	 * After the base click handling, the remembered channel id and row are reset to -1.
	 */
	public static class DefaultGuideGridHolder extends GuideFragmentHelper.FavoritesClickListener {

		public DefaultGuideGridHolder(GuideContentFragment fragment, ListView timeHeader,
				GuideFragmentHelper.PulldownCallback pulldownCallback) {
			super(fragment, timeHeader, pulldownCallback);
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			fragment.channelId = -1;
			fragment.channelRow = -1;
		}
	}
	
	/**
	 * Accepts 1 to 3, the same range that the spinner indexes 0 to 2 map to.
	 */
	private boolean isValidZoom(int hours) {
		return hours >= 1 && hours <= 3;
	}

	public void setListener(GuideFragmentHelper.FavoritesClickListener listener) {
		this.listener = listener;
	}
	
	public void setLeftArrowVisible(boolean visible){
		guideViews.weekBackArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRightArrowVisible(boolean visible){
		guideViews.weekForwardArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void zoomIn() {
		adjustZoom(1);
	}

	public void zoomOut() {
		adjustZoom(-1);
	}

	@Override
	public void onShiftBackward() {
		scrollByDay(-1);
	}

	@Override
	public void onShiftForward() {
		scrollByDay(1);
	}

	/**
	 * A checked radio sets dayOffset to 1 for the Android button, 2 for the TV button and 0 for
	 * any other. It also shows the grid and clears the remembered channel. The pulldown toggle
	 * runs on every callback, checked or not.
	 */
	private SubHeader.SubHeaderListener subHeaderListener = new SubHeader.SubHeaderListener() {
		@Override
		public void onRadioChanged(int checkedId, boolean isChecked) {
			switch (checkedId) {
				case R.id.watch_on_android_rbtn:
					if (isChecked) {
						fragment.dayOffset = 1;
						fragment.views.gridListView.setVisibility(View.VISIBLE);
						fragment.channelId = -1;
						fragment.channelRow = -1;
					}
					break;
				case R.id.watch_on_tv_rbtn:
					if (isChecked) {
						fragment.dayOffset = 2;
						fragment.views.gridListView.setVisibility(View.VISIBLE);
						fragment.channelId = -1;
						fragment.channelRow = -1;
					}
					break;
				default:
					if (isChecked) {
						fragment.dayOffset = 0;
						fragment.views.gridListView.setVisibility(View.VISIBLE);
						fragment.channelId = -1;
						fragment.channelRow = -1;
					}
					break;
			}
			fragment.favoritesListener.togglePulldown(null);
		}

		@Override
		public void onBackClicked() {
			// Not needed for guide
		}

		@Override
		public void onRecentlyWatchedClicked(View v) {
			// Not needed for guide
		}
	};

	/**
	 * Blanks the label of the collapsed spinner view. The drop-down rows are not overridden, so
	 * their text is still shown.
	 */
	private static class PinchZoomSpinnerAdapter extends ArrayAdapter<String> {

		public PinchZoomSpinnerAdapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View root = super.getView(position, convertView, parent);
			TextView tv = (TextView) root.findViewById(android.R.id.text1);
			tv.setText("");
			return root;
		}
	}

	public GuideIconCache getIconPaddingHelper() {
		return iconPaddingHelper;
	}

	public GuideFragmentHelper.FavoritesClickListener getListener() {
		return this.listener;
	}

}
