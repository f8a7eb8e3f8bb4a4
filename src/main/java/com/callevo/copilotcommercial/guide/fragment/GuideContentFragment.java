/*
 * Shows a channel guide grid on one page of a ViewFlipper and keeps its data, scroll position and
 * filters in step. On the first resume, initFragment rounds the clock down to the half hour, sets
 * a 12-hour request range and a browse window ending at midnight fourteen days later, builds the
 * sorted visible-channel map and requests schedules through ChannelScheduleLoader. Returned
 * programs go through a ListingsTask, whose callback stores the listings and restarts merge loader
 * 2; its result builds the grid rows, and showPage binds the adapters and applies any pending
 * horizontal scroll. A filter popup changes the sort mode, category and my/all-channels flag kept
 * in the GuideChannelList and rebinds the grid. The fetching flag lets only one schedule request
 * run at a time, and gridChildIndex and pendingClickPosition are static, so every instance shares
 * them.
 */
package com.callevo.copilotcommercial.guide.fragment;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.callevo.commercialcommon.genielib.NullSafeMap;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.domain.Channel;
import com.callevo.commercialcommon.lib.net.asws.domain.data.MenuItem2;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.net.pgws3.copilot.ScheduleComparator2;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.net.pgws3.domain.SimpleListingResponse;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.filter.util.MenuUtils;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.guide.fragment.constants.GuideConstants;
import com.callevo.copilotcommercial.guide.fragment.util.BaseGuideAdapter;
import com.callevo.copilotcommercial.guide.fragment.util.DayHeaderAdapter;
import com.callevo.copilotcommercial.guide.fragment.util.GuideAdapterFactory;
import com.callevo.copilotcommercial.guide.fragment.util.GuideChannelAdapter;
import com.callevo.copilotcommercial.guide.fragment.util.GuideChannelList;
import com.callevo.copilotcommercial.guide.fragment.util.GuideGridScrollMonitor;
import com.callevo.copilotcommercial.guide.fragment.util.GuidePinchZoomListView;
import com.callevo.copilotcommercial.guide.fragment.util.GuideScrollListener;
import com.callevo.copilotcommercial.guide.fragment.util.GuideTimeAdapter;
import com.callevo.copilotcommercial.popup.CustomListPopup;
import com.callevo.copilotcommercial.movies.adapter.CategoryExpandableAdapter;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.callevo.copilotcommercial.widget.HorizontalListView;
import com.callevo.copilotcommercial.widget.HorizontalScrollSynchronizer;
import com.callevo.copilotcommercial.widget.SingleChoiceExpandableListView;
import com.callevo.copilotcommercial.widget.SubHeader;
import com.callevo.copilotcommercial.util.ViewFlipperHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@SuppressLint("ValidFragment")
public class GuideContentFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Object>
{
	/**
	 * Equals 60,000 milliseconds.
	 */
	public static final long ONE_MINUTE_MILLIS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);

	/**
	 * onDestroy passes each id here to destroyLoader. Only ids 2 (merge) and 6 (guide data) have
	 * cases in onCreateLoader and onLoadFinished.
	 */
	private static final int[] loaderIds = { -1, R.id.loader_pgws_get_listings_min, 2,
			R.id.loader_pgws_get_schedules, 6 };

	/**
	 * Set by findGuideViews to the flipper index of the child with id guideGridLayout. Because it
	 * is static, currentPage reads whatever value is left from an earlier instance at construction
	 * time, before this instance's findGuideViews runs.
	 */
	public static int gridChildIndex;

	/**
	 * Day-header position from the last click. onLoadFinished replays it after a merge load when
	 * it is nonzero, and adjustScrollDelta shifts it. It is static, so it outlives the instance
	 * that set it.
	 */
	private static int pendingClickPosition = 0;

	/**
	 * Start of the request range, rounded down to the half hour in initFragment and sent to the
	 * schedule loader in ISO format.
	 */
	long startTime;

	/**
	 * End of the request range, 12 hours after startTime.
	 */
	long endTime;

	/**
	 * Earliest time the guide exposes through getWindowStartTime. initFragment sets it equal to
	 * startTime.
	 */
	long windowStartTime;

	/**
	 * Midnight fourteen days after the day of endTime.
	 */
	long windowEndTime;

	GuideViews views;

	/**
	 * Range whose listings are currently held. handleListings and refetchListings update these two
	 * fields.
	 */
	long loadedStartTime;

	long loadedEndTime;

	/**
	 * Adopted as the loaded range when a refetch returns programs.
	 */
	long pendingStartTime;

	long pendingEndTime;

	HorizontalScrollSynchronizer timeHeaderScroller;

	/**
	 * Holds sorting, sections, filters and saved guide settings. Created once in initFragment and
	 * kept across resets.
	 */
	GuideChannelList dataStore;

	/**
	 * Rows given to the grid adapter. loadGridItems rebuilds them from either the selected
	 * channels or all sorted entries.
	 */
	ArrayList gridItems;

	/**
	 * First visible grid row, with savedFirstOffset as its top pixel. Saved on pause, reapplied by
	 * restoreScrollPosition, and zeroed when the arguments carry fromActivityBar true.
	 */
	private int savedFirstPosition;

	ViewFlipper viewFlipper;

	private int savedFirstOffset;

	/**
	 * Number of flipper children. showPage ignores any index outside 0 to viewCount - 1.
	 */
	private int viewCount;

	LinearLayout noListingView;

	Bundle arguments;

	private Button filterButton;

	GuidePreferences guidePrefs;

	private FrameLayout progressFrame;

	private String lastTimeZone;

	View favoriteNotification;

	View dataNotification;

	private static boolean defaultInitialFlag = true;

	/**
	 * Set when the class loads and read again on each resume.
	 */
	private static boolean debugToasts = DirectvApplication.isInitialized();

	private GuideChannelAdapter channelAdapter;

	GuideController scrollHelper;

	GuideGridScrollMonitor gridScrollMonitor;

	private View.OnClickListener gridClickListener;

	/**
	 * Copies the static gridChildIndex when the instance is built, so a first instance starts at
	 * 0.
	 */
	int currentPage = gridChildIndex;

	/**
	 * Previous and current channel id and row. A value of -1 means none. The setters shift current
	 * into previous, and showPage rolls current back to previous.
	 */
	int prevChannelId = -1;

	/**
	 * Restored from the grid settings' watchOn value when the grid page is current.
	 */
	int dayOffset;

	int prevChannelRow = -1;

	int channelId = -1;

	int channelRow = -1;

	private boolean initialFlag = defaultInitialFlag;

	/**
	 * Stays null until the first bindGridAdapter. While it is null, handleLoadResult and
	 * bindGridAdapter use restoredSortMode instead of the saved sort mode.
	 */
	BaseGuideAdapter currentAdapter = null;

	/**
	 * The listener from the previous showPage. Its expanded state is copied into favoritesListener
	 * before the grid is rebound.
	 */
	GuideFragmentHelper.FavoritesClickListener currentFavoritesListener = null;

	GuideFragmentHelper.FavoritesClickListener favoritesListener = null;

	private boolean paused = false;

	Map channelMap;

	/**
	 * Both fields start as one NullSafeMap instance, so the channelMap.clear() in refetchListings
	 * also empties channelCache unless one of them is reassigned.
	 */
	Map channelCache = channelMap = new NullSafeMap();

	boolean firstLoad = true;

	long lastLoadStart = 0L;

	long lastLoadEnd = 0L;

	/**
	 * Sort mode from the saved grid settings. It is used only until an adapter has been bound.
	 */
	int restoredSortMode;

	/**
	 * Count from the last merge result. showPage turns it into a scroll of count × slotWidth
	 * pixels and then sets it back to 0.
	 */
	private int pendingScrollDelta = 0;

	/**
	 * Loaded span in minutes, set by handleListings. Reads and writes go through synchronized
	 * accessors on this instance.
	 */
	int scrollPosition;

	/**
	 * Chooses which end of the loaded range handleListings moves. It also sets the sign of the
	 * pending scroll in showPage: true scrolls back, false scrolls forward.
	 */
	boolean useStartTime = true;

	boolean fetchFlag = false;

	boolean refreshFlag = false;

	/**
	 * True while a schedule request or merge is in flight. fetchListings and refetchListings send
	 * nothing while it is set.
	 */
	boolean fetching = false;

	long defaultSpan = TimeUnit.MILLISECONDS.convert(12L, GuideConstants.DAY_UNIT);

	long spanMillis = defaultSpan;

	/**
	 * Captured when the fragment is built and then moved forward by initFragment. The rounded
	 * start time therefore comes from construction time, not from the time of resume.
	 */
	Calendar calendar = Calendar.getInstance();

	/**
	 * Starts true and is set false after the first resume, so initFragment runs once per instance.
	 */
	private boolean needsResume = true;

	private boolean firstView = true;

	/**
	 * Stops a second filter popup from opening. The popup's dismiss listener clears it.
	 */
	private boolean popupShowing = false;

	private boolean detached = false;

	private List listings;

	private GuideMergeLoader contentLoader;

	private GuideDataLoader guideLoader;

	private ListingsTask listingsTask;

	private SubHeader subHeader;

	/**
	 * Builds one Rule menu item per string in guidelistSortValue, passing the index i for each
	 * numeric and string-valued id argument. For example, three strings give items built with 0, 1
	 * and 2. No sub-items are passed, so each option is a group with no children.
	 */
	private MenuItem2[] getSortOptions()
	{
		String[] sortString = getResources().getStringArray(R.array.guidelistSortValue);
		MenuItem2[] sortOptions = new MenuItem2[sortString.length];

		for (int i = 0; i < sortString.length; i++)
		{
			MenuItem2 sub = new MenuItem2(i, sortString[i], MenuItem2.EntryType.Rule, String.valueOf(i), i, null,
					String.valueOf(i));
			sortOptions[i] = sub;
		}

		return sortOptions;
	}

	/**
	 * Builds the popup's content: an expandable list of sort options with the saved category
	 * preselected, plus a my/all-channels radio pair. Every choice saves the setting, refreshes
	 * the grid and dismisses thePopup.
	 */
	private View createFilterPopup(final CustomListPopup thePopup)
	{
		LayoutInflater layoutinflater = getActivity().getLayoutInflater();
		View view = layoutinflater.inflate(R.layout.guide_filter_popup, null, false);

		final MenuItem2[] sortOptions = getSortOptions();
		if (sortOptions == null)
			return view;

		// With no saved category, group 0 is selected with child -1 (no child). Otherwise
		// MenuUtils supplies the group and child indexes for the category name.
		int[] indexPaths = TextUtils.isEmpty(getSelectedCategory()) ? new int[] { 0, -1 } : MenuUtils.findItemPath(
				getSelectedCategory(), sortOptions);
		final int filterParentIndex = indexPaths[0];
		final int filterChildIndex = indexPaths[1];
		final CategoryExpandableAdapter adapter = new CategoryExpandableAdapter(getActivity(), sortOptions);
		final SingleChoiceExpandableListView list = (SingleChoiceExpandableListView)view
				.findViewById(R.id.expandable_list);
		list.setAdapter(adapter);

		// Wire up my/all channels radio buttons.
		RadioButton myChannels = (RadioButton)view.findViewById(R.id.my_stuff);
		RadioButton allChannels = (RadioButton)view.findViewById(R.id.all_stuff);

		// The initial check follows the saved flag, which is set before the listener below is
		// attached, so no save happens here.
		if (dataStore.isMyChannelsOnly())
		{
			myChannels.setChecked(true);
		}
		else
		{
			allChannels.setChecked(true);
		}

		// Only the my-channels button has a listener, so the saved flag follows that button's
		// checked state, and every change rebuilds the grid and closes the popup.
		myChannels.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				dataStore.saveMyChannelsOnly(isChecked);

				updateFilterText();
				refreshFilteredGuide();

				thePopup.dismiss();
			}
		});

		if (filterChildIndex >= 0)
		{
			// make sure the selected parent group is expanded
			list.expandGroup(filterParentIndex);
		}

		adapter.setSelection(filterParentIndex, filterChildIndex);
		// Flat row to check is group index plus child index plus one. For example, group 0 with
		// child 1 gives row 2, and group 2 with child -1 gives row 2, the group's own row.
		list.setItemChecked(filterParentIndex + filterChildIndex + 1, true);

		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id)
			{
				MenuItem2 item = adapter.getChild(groupPosition, childPosition);

				adapter.setSelection(groupPosition, childPosition);
				applyFilterSelection(item);

				thePopup.dismiss();
				return true;
			}
		});

		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				MenuItem2 item = adapter.getGroup(groupPosition);
				if (item == null)
					return false;

				// A group with no sub-items acts as an option in its own right. It is selected
				// with child -1, applied, and the popup closes. Returning false still lets the
				// list handle the click.
				if (item.subItems == null || item.subItems.length < 0)
				{
					adapter.setSelection(groupPosition, -1);
					applyFilterSelection(item);
					thePopup.dismiss();
				}

				return false;
			}
		});

		list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				// When the selected group is expanded again, its child row is checked again using
				// the same group + child + 1 arithmetic.
				int groupP = adapter.getSelectedGroup();
				int childP = adapter.getSelectedChild();

				if (groupP == groupPosition)
					list.setItemChecked(childP + groupP + 1, true);
			}

		});

		return view;
	}

	/**
	 * Saves the item's sort order and display name as the new sort mode and category, then updates
	 * the button text before GuideFragmentHelper applies the sort to this fragment.
	 */
	private void applyFilterSelection(MenuItem2 item)
	{
		dataStore.saveSortMode(item.sortOrder);
		dataStore.saveSelectedCategory(item.displayName);

		updateFilterText();
		GuideFragmentHelper.applySortMode(this, item.sortOrder);
	}

	/**
	 * Reloads the stored settings, rebuilds rows for the saved sort mode, then rebinds with
	 * refresh true so sections are rebuilt from those rows rather than reloaded.
	 */
	private void refreshFilteredGuide()
	{
		dataStore.refreshSettings();

		int sortMode = getSortMode();
		loadGridItems(sortMode);

		bindGridAdapter(currentAdapter, true);
		updateFilterText();
	}

	/**
	 * Creates the view holder with setupDone true, which tells the next initScrollers to do its
	 * one-time wiring. It then registers a new GuideController as a refreshable and finds the day
	 * header, filter button and grid list in the current flipper page.
	 */
	private void setupGuideViews()
	{
		views = new GuideViews();
		views.setupDone = true;
		scrollHelper = new GuideController(this);
		GuideFragmentHelper.registerRefreshable(scrollHelper);
		subHeader.setTitle(R.string.guide_label);

		// Views are looked up in the page at currentPage, so the grid page must be current for the
		// grid ids to be found.
		View v = viewFlipper.getChildAt(currentPage);

		views.dayHeader = (HorizontalListView)v.findViewById(R.id.guideDayHeader);
		views.dayAdapter = new DayHeaderAdapter(this);

		if (views.dayHeader != null)
			views.dayHeader.setAdapter(views.dayAdapter);

		filterButton = (Button)v.findViewById(R.id.filter1_spnr);
		updateFilterText();

		views.gridListView = (ListView)v.findViewById(R.id.guideListView);
	}

	private void handleLoadResult(Object result)
	{
		// Channel details come from channelMap before the rows are built.
		dataStore.setChannelDetails(channelMap);

		// Before any adapter has been bound, items are built with the sort mode restored from
		// preferences. After that, the saved sort mode is used.
		int sortMode = currentAdapter == null ? restoredSortMode : getSortMode();

		loadGridItems(sortMode);

		// The result must be a GuideMergeLoader.MergeResult. Its count becomes the horizontal
		// scroll that showPage applies.
		GuideMergeLoader.MergeResult loadCount = (GuideMergeLoader.MergeResult)result;
		pendingScrollDelta = loadCount.count;

		showPage(currentPage);
	}

	/**
	 * Updates one end of the loaded range, then stores the span in minutes and keeps the
	 * response's listings for the merge loader. For example, a start of 14:30 and an end of 02:30
	 * the next day give 720.
	 */
	private void handleListings(SimpleListingResponse response)
	{
		if (useStartTime)
		{
			loadedEndTime = endTime;
		}
		else
		{
			loadedStartTime = startTime;
		}

		setScrollPosition(minutesBetween(loadedEndTime, loadedStartTime));

		listings = response.getListings();
	}

	/**
	 * Creates the favorites click listener that later methods read, so it must run before
	 * setupGuideHeader and isShowingFavorites.
	 */
	private void initFavoritesListener()
	{
		favoritesListener = (GuideFragmentHelper.FavoritesClickListener)GuideFragmentHelper.createClickListener(this, null,
				new GuideFragmentHelper.NoOpPulldownCallback());
		currentFavoritesListener = favoritesListener;

		// Favorites expansion, sort mode and day offset are restored only when the grid page is current.
		GuidePreferences.GuideSettings gcs = isCurrentPage() ? guidePrefs.getGridSettings() : null;
		if (gcs != null)
		{
			favoritesListener.setExpanded(gcs.favorite, null);
			restoredSortMode = gcs.sortOrder;
			dayOffset = gcs.watchOn;
		}
	}

	/**
	 * Keeps the scroll monitor's own fetching flag in step with this one while the monitor exists.
	 */
	private void setFetchingData(boolean isfetchingData)
	{
		fetching = isfetchingData;
		if (gridScrollMonitor != null)
		{
			gridScrollMonitor.setFetchingData(isfetchingData);
		}
	}

	/**
	 * Wires the filter button, day-header scrolling, week-jump arrows and favorites pulldown to
	 * the controller, and finds the remaining header views in the given page view.
	 */
	private void setupGuideHeader(View view)
	{
		createGridClickListener(view);
		filterButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showFilterPopup();
			}
		});
		views.dayHeader.setOnScrollListener(new GuideScrollListener(scrollHelper));
		views.weekBackArrow = (ImageView)view.findViewById(R.id.guideWeekJumpBackArrow);
		views.weekBackSeparator = view.findViewById(R.id.guideWeekJumpBackArrowSeparator);
		views.weekBackArrow.setOnClickListener(scrollHelper);
		views.weekForwardArrow = (ImageView)view.findViewById(R.id.guideWeekJumpForwardArrow);
		views.weekForwardSeparator = view.findViewById(R.id.guideWeekJumpForwardArrowSeparator);
		views.weekForwardArrow.setOnClickListener(scrollHelper);
		views.timeHeader = (HorizontalListView)view.findViewById(R.id.guideTimeHeader);
		views.favoritePulldown = (ImageView)view.findViewById(R.id.guideFavoritePulldown);
		// The grid holder becomes the controller's listener. initScrollers later reads it back as
		// favoritesListener, so the grid uses the holder from then on.
		GuideFragmentHelper.FavoritesClickListener gridHolder = GuideController.createGridHolder(this,
				views.gridListView, new GuideFragmentHelper.NoOpPulldownCallback());
		scrollHelper.setListener(gridHolder);
		views.favoritePulldown.setOnClickListener(gridHolder);
		// Relies on initFavoritesListener having set favoritesListener first.
		gridHolder.setExpanded(favoritesListener.isExpanded(), views.favoritePulldown);
		views.progressBar = view.findViewById(R.id.guideProgressBar);

		views.gridListView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				if (scrollHelper != null)
					scrollHelper.setLoading(false);

				if (channelAdapter != null)
					channelAdapter.dismissPopup();

				// Any touch the list takes stops loading and closes the program popup. Returning
				// false lets the list still scroll.
				return false;
			}
		});

		// Pinch zoom is set up only on layouts where the isTablet resource is true.
		if (getResources().getBoolean(R.bool.isTablet))
		{
			scrollHelper.setupPinchZoom(view);
		}
	}

	/**
	 * Builds the visible-channel map in ScheduleComparator2 order. Each channel is wrapped in a
	 * ProgramAvailability, the list is sorted, and the result goes into a LinkedHashMap keyed by
	 * raw code, so iteration follows the sort. If two channels share a raw code, the later one in
	 * sort order keeps the slot.
	 */
	private void loadChannelMap()
	{
		Set cKeys = new LinkedHashMap(GenieGoApplication.getVisibleChannels()).entrySet();
		Iterator cit = cKeys.iterator();
		List<ProgramAvailability> daList = new ArrayList<ProgramAvailability>();
		Map sortedMap = new LinkedHashMap();
		while (cit.hasNext())
		{
			Channel channel = (Channel)(((Map.Entry)cit.next()).getValue());
			daList.add(new ProgramAvailability(channel));
		}
		Collections.sort(daList, new ScheduleComparator2());
		for (ProgramAvailability programAvailability : daList)
		{
			sortedMap.put(programAvailability.getRawCode(), programAvailability);
		}

		dataStore.setVisibleChannels(sortedMap);
	}

	/**
	 * The flipper is looked up in the activity's view tree, not the fragment's own layout.
	 */
	private void findGuideViews()
	{
		viewFlipper = (ViewFlipper)getActivity().findViewById(R.id.guideViewFlipper);
		viewCount = viewFlipper.getChildCount();
		gridChildIndex = ViewFlipperHelper.indexOfChildWithId(viewFlipper, R.id.guideGridLayout);
	}

	/**
	 * Greys the filter button, then opens the popup unless one is already showing. The dismiss
	 * listener clears popupShowing and turns the text white again.
	 */
	private void showFilterPopup()
	{
		filterButton.setTextColor(getResources().getColor(R.color.light_gray));

		if (popupShowing)
			return;

		popupShowing = true;
		final CustomListPopup thePopup = new CustomListPopup(getActivity(), filterButton, 0);
		thePopup.showAtAnchor();
		thePopup.setupHeader();

		// Content is added to the popup after it is shown and its header is set up.
		View view = createFilterPopup(thePopup);
		thePopup.getCustomViewContainer().addView(view);

		thePopup.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				popupShowing = false;
				filterButton.setTextColor(getResources().getColor(R.color.white));
			}
		});
	}

	/**
	 * @param adapter
	 * @param refresh
	 *        rebuild sections from the current items instead of reloading them
	 */
	private void bindGridAdapter(BaseGuideAdapter adapter, boolean refresh)
	{
		// On the first bind, items are sorted by the restored sort mode. Later binds either rebuild
		// sections from the existing items (refresh) or reload details and items for the current
		// sort mode.
		if (currentAdapter == null)
		{
			dataStore.sortChannels(gridItems, restoredSortMode);
		}
		else
		{
			int sortMode = getSortMode();

			if (refresh)
				dataStore.buildSections(gridItems, sortMode);
			else
			{
				// When the grid page is not current, the cache map is used. In the shown code it
				// is the same object as channelMap.
				dataStore.setChannelDetails(isCurrentPage() ? channelMap : channelCache);

				loadGridItems(sortMode);
			}
		}

		// currentAdapter is assigned last, so the null check above always sees the adapter from
		// the previous bind.
		adapter.setChannels(dataStore, gridItems);
		adapter.reloadFilter();
		currentAdapter = adapter;
	}

	/**
	 * An empty category is replaced with the first sort option's name and saved. The button then
	 * shows the channel-scope prefix, a colon, a line break and the category.
	 */
	private void updateFilterText()
	{
		String category = getSelectedCategory();

		if (TextUtils.isEmpty(category))
		{
			MenuItem2[] sortOptions = getSortOptions();

			if (sortOptions != null && sortOptions.length > 0)
			{
				dataStore.saveSelectedCategory(sortOptions[0].displayName);
			}
		}

		String prefix = dataStore.isMyChannelsOnly() ? getString(R.string.common_detail_my_channels)
				: getString(R.string.common_detail_all_channels);

		filterButton.setText(prefix + ":\n" + getSelectedCategory());
	}

	/**
	 * The wiring inside the setupDone check runs once after each setupGuideViews. The time header
	 * and the grid's scroll monitor are both added to one HorizontalScrollSynchronizer, and the
	 * controller receives the monitor's events and the grid's zoom view.
	 */
	private void initScrollers(View view)
	{
		if (views.setupDone)
		{
			views.setupDone = false;
			setupGuideHeader(view);
			views.dayHeader.setOnItemClickListener(this);

			timeHeaderScroller = new HorizontalScrollSynchronizer();
			timeHeaderScroller.addScrollView(views.timeHeader);
			views.timeHeader.setOnScrollListener(timeHeaderScroller);
			GuideTimeAdapter timeAdapter = new GuideTimeAdapter(this);
			views.timeHeader.setAdapter(timeAdapter);
			// Read before the tablet check because only the tablet branch uses zoomHours for the
			// slot length.
			GuidePreferences.GuideGridSettings gcs = guidePrefs.getGridSettings();

			// An existing channel adapter is kept, so its selection survives a page rebuild until
			// resetState clears it.
			if (channelAdapter == null)
			{
				channelAdapter = new GuideChannelAdapter(this);
				channelAdapter.setSortMode(getSortMode());
			}

			views.gridListView.setAdapter(channelAdapter);
			gridScrollMonitor = new GuideGridScrollMonitor(getActivity());
			timeHeaderScroller.addScrollView(gridScrollMonitor);
			gridScrollMonitor.setGuideTime(views.timeHeader);
			scrollHelper.attachZoomView((GuidePinchZoomListView)views.gridListView);
			gridScrollMonitor.setOnScrollMonitorEventListener(scrollHelper);

			if (getResources().getBoolean(R.bool.isTablet))
			{
				timeAdapter.setSlotMinutes(gcs.zoomHours);
			}
			else
			{
				timeAdapter.useDefaultSlot();
			}
		}

		// Runs on every call and picks up the grid holder that setupGuideHeader set as the
		// controller's listener.
		favoritesListener = scrollHelper.getListener();

		updateFavoriteNotification();
	}

	/**
	 * Both paths rebind with refresh false, which reloads channel details and rows. A new adapter
	 * is set on the list only after it holds data.
	 */
	private BaseAdapter getOrCreateAdapter(final AbsListView absListView, GuideAdapterFactory.AdapterType adapterType)
	{
		BaseGuideAdapter adapter = (BaseGuideAdapter)absListView.getAdapter();
		if (adapter == null)
		{
			adapter = GuideAdapterFactory.create(this, adapterType);
			adapter.setSortMode(getSortMode());
			bindGridAdapter(adapter, false);
			absListView.setAdapter(adapter);
		}
		else
			bindGridAdapter(adapter, false);

		return adapter;
	}

	/**
	 * @return the scrollPosition
	 */
	public synchronized int getScrollPosition()
	{
		return scrollPosition;
	}

	/**
	 * @return the fetching
	 */
	public synchronized boolean isFetchingData()
	{
		return fetching;
	}

	public void initFragment()
	{
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			if (bundle.containsKey("fromActivityBar"))
			{
				if (bundle.getBoolean("fromActivityBar"))
				{
					savedFirstPosition = 0;
					savedFirstOffset = 0;
				}
			}
		}

		findGuideViews();
		if (guidePrefs == null)
		{
			guidePrefs = GuidePreferences.getInstance(this);
			guidePrefs.initialize();
		}
		initFavoritesListener();

		GuideFragmentHelper.clearRefreshables();
		// Rounds down to the half hour. For example, 14:47:33.250 becomes 14:30:00.000, and
		// startTime, loadedStartTime and windowStartTime all take that value.
		int minutes = calendar.get(Calendar.MINUTE) < 30 ? 0 : 30;
		calendar.set(Calendar.MINUTE, minutes);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		startTime = calendar.getTimeInMillis();
		loadedStartTime = startTime;
		windowStartTime = loadedStartTime;
		// endTime becomes 12 hours later, so 14:30 gives 02:30 on the next day.
		calendar.add(Calendar.HOUR_OF_DAY, 12);
		endTime = calendar.getTimeInMillis();
		loadedEndTime = endTime;
		// Window end moves fourteen days on from the end, as many as the day header offers, and
		// then drops to midnight. For example, 02:30 on D+1 becomes 02:30 on D+15, then 00:00 on
		// D+15. Seconds and millis are already zero.
		calendar.add(Calendar.DAY_OF_YEAR, 14);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		windowEndTime = calendar.getTimeInMillis();
		// Kept so onResume can detect a time-zone change in the preferences.
		lastTimeZone = getPrefs().getTimeZone();

		if (dataStore == null)
			dataStore = new GuideChannelList(this);

		loadChannelMap();
		// With no listings yet, the request is started first and the views are set up while it
		// runs. With listings already held, the page is shown at once.
		if (listings == null || listings.size() == 0)
		{
			fetchListings(false);
			setupGuideViews();
		}
		else
		{
			setupGuideViews();
			showCurrentPage();
		}
	}

	/**
	 * With fFetch true, the method only raises the fetching flag and sends no request. Otherwise
	 * it requests schedules for startTime to endTime, unless a request is already in flight.
	 */
	public void fetchListings(boolean fFetch)
	{
		String startTimeString = DateUtils.isoDateFormat.format(startTime);
		AppPreferences preferences = getPrefs();
		// && binds tighter than ||, so this is registered-and-out-of-home-access OR
		// registered-and-session-started.
		final boolean onGenieGo = preferences.isGenieGoRegistered() && preferences.isGenieGoOutOfHomeAccess()
				|| preferences.isGenieGoRegistered() && DirectvApplication.isSessionStarted();

		if (fFetch)
		{
			setFetchingData(true);
		}
		else
		{
			String endTimeString = DateUtils.isoDateFormat.format(endTime);
			// Only one schedule load runs at a time. The flag is cleared when merge loader 2
			// finishes, or when the request fails or its result is dropped.
			if (!fetching)
			{
				setFetchingData(true);
				if (scrollHelper != null)
				{
					scrollHelper.showIndicator();
				}
				ChannelScheduleLoader.getInstance(1, getActivity().getApplicationContext())
						.loadSchedulesWithFallback(startTimeString, endTimeString,
								getPrefs().isIntentWatchOnDevice(), onGenieGo, false,
								new ChannelScheduleLoader.ChannelsCallback()
								{
									@Override
									public void onChannelsLoaded(List programs, boolean isCache)
									{
										// Results that arrive while the fragment is not visible
										// are dropped, and the flag is cleared so a later fetch
										// can run.
										if (!isVisible())
										{
											setFetchingData(false);
											return;
										}

										if (programs != null)
										{
											// The programs are processed on the thread-pool
											// executor. listingsCallback then stores them and
											// restarts merge loader 2, whose completion clears
											// fetching.
											listingsTask = new ListingsTask(listingsCallback);
											listingsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, programs);
										}
										else
										{
											// A null program list ends the fetch and shows the
											// no-listings view.
											setFetchingData(false);
											noListingView.setVisibility(View.VISIBLE);
										}
									}

									@Override
									public void onError(boolean isCache, Exception e)
									{
										setFetchingData(false);
										if (debugToasts)
										{
											if (isCache)
											{
												Toast.makeText(getActivity(), "Guide Call Successful ", Toast.LENGTH_LONG).show();
											}
											else
											{
												Toast.makeText(getActivity(), "Guide Call Unsuccessful ", Toast.LENGTH_LONG).show();
											}
										}
									}
								});
			}
		}
	}

	/**
	 * Same request as fetchListings, except fetching is raised only when the controller exists. On
	 * success, the channel map is cleared and the pending range becomes the loaded range before
	 * the programs are processed.
	 */
	public void refetchListings()
	{
		String startTimeString = DateUtils.isoDateFormat.format(startTime);
		AppPreferences preferences = getPrefs();
		final boolean onGenieGo = preferences.isGenieGoRegistered() && preferences.isGenieGoOutOfHomeAccess()
				|| preferences.isGenieGoRegistered() && DirectvApplication.isSessionStarted();
		String endTimeString = DateUtils.isoDateFormat.format(endTime);

		if (!fetching)
		{
			if (scrollHelper != null)
			{
				setFetchingData(true);
				scrollHelper.showIndicator();
			}

			ChannelScheduleLoader.getInstance(1, getActivity().getApplicationContext())
					.loadSchedulesWithFallback(startTimeString, endTimeString,
							getPrefs().isIntentWatchOnDevice(), onGenieGo, false,
							new ChannelScheduleLoader.ChannelsCallback()
							{
								@Override
								public void onChannelsLoaded(List programs, boolean isCache)
								{
									if (!isVisible())
									{
										setFetchingData(false);
										return;
									}

									channelMap.clear();
									loadedStartTime = pendingStartTime;
									loadedEndTime = pendingEndTime;

									if (programs != null)
									{
										listingsTask = new ListingsTask(listingsCallback);
										listingsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, programs);
									}
									else
									{
										setFetchingData(false);
										noListingView.setVisibility(View.VISIBLE);
									}

								}

								@Override
								public void onError(boolean isCache, Exception e)
								{
									setFetchingData(false);
									if (debugToasts)
									{
										if (isCache)
										{
											Toast.makeText(getActivity(), "Guide Call Successful ", Toast.LENGTH_LONG).show();
										}
										else
										{
											Toast.makeText(getActivity(), "Guide Call Unsuccessful ", Toast.LENGTH_LONG)
													.show();
										}
									}
								}
							});
		}
	}

	/**
	 * onGuideLoadStarted does not use the loader it is given. The visible effect is the indicator
	 * plus scrollHelper.reloadGuide().
	 */
	public void startChannelLoad()
	{
		if (scrollHelper != null)
		{
			scrollHelper.showIndicator();
		}

		onGuideLoadStarted(new GuideDataLoader(this, getActivity().getApplicationContext()));
	}

	public void restoreGridSelection()
	{
		if (channelAdapter != null)
		{
			channelAdapter.restoreSelection();
		}
	}

	/**
	 * Detaches the channel adapter from the grid, drops per-view helpers and zeroes every time and
	 * scroll field. It also clears fetching so the next fetch can start and sets the channel ids
	 * and rows back to -1. views, dataStore and listings are kept.
	 */
	public void resetState()
	{
		if (views != null)
		{
			views.gridListView.setAdapter(channelAdapter = null);
		}

		gridClickListener = null;

		gridScrollMonitor = null;
		pendingScrollDelta = 0;
		scrollPosition = 0;
		startTime = 0L;
		endTime = 0L;
		useStartTime = true;
		fetching = false;
		windowStartTime = 0L;
		windowEndTime = 0L;
		loadedStartTime = 0L;
		loadedEndTime = 0L;
		timeHeaderScroller = null;
		channelId = -1;
		channelRow = -1;
		prevChannelId = -1;
		prevChannelRow = -1;
	}

	/**
	 * Posted so the selection is applied after the list has laid out its rows.
	 */
	public void restoreScrollPosition()
	{
		if (views != null)
		{
			views.gridListView.post(new Runnable()
			{
				@Override
				public void run()
				{
					views.gridListView.setSelectionFromTop(savedFirstPosition, savedFirstOffset);
				}
			});
		}
	}

	/**
	 * @param toPage
	 *        index of the flipper child to show
	 */
	public void showPage(int toPage)
	{
		// Any index outside 0 to viewCount - 1 is ignored. Otherwise the progress frame is hidden
		// and the flipper switches only if the page differs.
		if (toPage < 0 || toPage >= viewCount)
			return;

		int fromPage = viewFlipper.getDisplayedChild();
		progressFrame.setBackgroundDrawable(null);
		progressFrame.setVisibility(View.GONE);
		if (toPage != fromPage)
		{
			viewFlipper.setDisplayedChild(toPage);
		}

		currentPage = toPage;
		View v = viewFlipper.getChildAt(toPage);

		// Only the grid page gets scroller setup, adapter binding and pending scrolls.
		// updateFavoriteNotification runs on every valid page.
		if (toPage == gridChildIndex)
		{
			if (firstView)
			{
				firstView = false;
			}

			// Adapter creation and the restoring of channel id and row are done under the
			// class lock. Every instance shares that lock.
			synchronized (GuideContentFragment.class)
			{
				initScrollers(v);
				favoritesListener.setExpanded(currentFavoritesListener.isExpanded(), views.favoritePulldown);
				// Rolls the current channel id and row back to the values kept as previous
				// by the setters below.
				channelId = prevChannelId;
				channelRow = prevChannelRow;

				BaseAdapter gridAdapter = getOrCreateAdapter(views.gridListView,
						GuideAdapterFactory.AdapterType.GRID_ADAPTER);
				// The time header's adapter is a GuideTimeAdapter set by initScrollers, which runs
				// just above.
				BaseAdapter timeAdapter = (GuideTimeAdapter)views.timeHeader.getAdapter();
				gridAdapter.notifyDataSetChanged();
				timeAdapter.notifyDataSetChanged();

				// A stored position scroll runs first, then the merge-count scroll. Each is
				// cleared once applied.
				if (views.pendingScroll != 0)
				{
					scrollHelper.scrollToPosition(views.pendingScroll);
					views.pendingScroll = 0;
				}

				if (pendingScrollDelta > 0)
				{
					// For example, a count of 3 and a slotWidth of 100 give 300, so the grid
					// scrolls by -300 when useStartTime is true and by +300 otherwise.
					int scrollOffset = Math.round(pendingScrollDelta * GuideTimeAdapter.slotWidth);
					scrollHelper.scrollToPosition(useStartTime ? -scrollOffset : scrollOffset);
					pendingScrollDelta = 0;
				}
			}

			scrollHelper.hideIndicator();
		}

		updateFavoriteNotification();
		// Remembered so the next showPage can copy its expanded state.
		currentFavoritesListener = favoritesListener;
	}

	/**
	 * @param scrollPosition
	 *        the scrollPosition to set
	 */
	public synchronized void setScrollPosition(int scrollPosition)
	{
		this.scrollPosition = scrollPosition;
	}

	/**
	 * Sets the channel id, keeping the old one as the previous id.
	 */
	public void setPrevChannelId(int prevChannelId)
	{
		// The argument becomes the current id and the old current one becomes previous. For
		// example, if current is 5 and the call passes 8, previous becomes 5 and current becomes
		// 8.
		this.prevChannelId = channelId;
		this.channelId = prevChannelId;
	}

	/**
	 * Sets the channel row, keeping the old one as the previous row.
	 */
	public void setPrevChannelRow(int prevChannelRow)
	{
		this.prevChannelRow = channelRow;
		this.channelRow = prevChannelRow;
	}

	// ------------------------------------------------------------------------
	// onCreateLoader
	// ------------------------------------------------------------------------
	@Override
	public Loader onCreateLoader(int id, Bundle args)
	{
		getPrefs();

		switch (id)
		{
			case 2:
			// The merge loader receives the listings stored by handleListings, which runs just
			// before restartLoader(2).
			contentLoader = new GuideMergeLoader(this, getActivity(), dataStore, listings);

			return contentLoader;

			case 6:
			if (scrollHelper != null)
			{
				scrollHelper.showIndicator();
			}

			// Loader 6 shows the indicator when created. Its completion calls
			// scrollHelper.reloadGuide().
			guideLoader = new GuideDataLoader(this, getActivity().getApplicationContext());
			return guideLoader;

			default:
			throw new IllegalArgumentException("Unknown loader " + id);
		}
	}

	// ------------------------------------------------------------------------
	// onCreateView
	// ------------------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only the progress frame, sub-header and no-listings view are found here. The guide views
		// are found in initFragment on the first resume.
		View v = inflater.inflate(R.layout.guide_content_layout, container, false);
		progressFrame = (FrameLayout)v.findViewById(R.id.progressBarGridLayout);
		subHeader = (SubHeader)v.findViewById(R.id.sub_header);
		noListingView = (LinearLayout)v.findViewById(R.id.noListingView);
		return v;
	}

	// ------------------------------------------------------------------------
	// onDestroy
	// ------------------------------------------------------------------------
	@Override
	public void onDestroy()
	{
		// Destroys the loaders and cancels in-flight background work and the listings task, then
		// resetState clears the time and scroll fields.
		super.onDestroy();

		// destroy loaders
		LoaderManager lm = getLoaderManager();
		for (int id : loaderIds)
		{
			lm.destroyLoader(id);
		}

		LogoUtil.releaseCaches();

		GuideFragmentHelper.clearRefreshables();

		if (contentLoader != null)
		{
			contentLoader.cancelLoadInBackground();
		}

		if (guideLoader != null)
		{
			guideLoader.cancelLoadInBackground();
		}

		if (listingsTask != null)
		{
			listingsTask.cancel(true);
		}

		resetState();
	}

	// ------------------------------------------------------------------------
	// onDetach
	// ------------------------------------------------------------------------
	@Override
	public void onDetach()
	{
		super.onDetach();
		detached = true;
	}

	// ------------------------------------------------------------------------
	// onItemClick
	// ------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// Only day-header clicks are handled. The position is remembered so it can be replayed
		// after the next merge load.
		if (views != null && parent == views.dayHeader)
		{
			pendingClickPosition = position;
			scrollHelper.onDayScrolled(v, position);
		}
	}

	// ------------------------------------------------------------------------
	// onLoadFinished
	// ------------------------------------------------------------------------
	@Override
	public void onLoadFinished(Loader loader, Object result)
	{
		// Results delivered after the fragment is removed are ignored.
		if (!isAdded())
			return;

		switch (loader.getId())
		{
			case 2:
			{
				// Rows are built and the page is shown before fetching is cleared, so a new
				// request cannot start until the grid has been rebound.
				handleLoadResult(result);

				setFetchingData(false);

				if (favoriteNotification != null)
				{
					favoriteNotification.setVisibility(View.GONE);
				}

				if (dataNotification != null)
				{
					dataNotification.setVisibility(View.GONE);
				}

				favoritesListener.togglePulldown(null);

				// A remembered day position of 0 is not replayed. Any other value scrolls the day
				// header again.
				if (pendingClickPosition != 0)
					scrollHelper.onDayScrolled(getView().findViewById(R.id.guideDayHeader), pendingClickPosition);
				break;
			}

			case 6:
			{
				scrollHelper.reloadGuide();
				break;
			}

			default:
			// Any id other than 2 or 6 throws.
			throw new IllegalStateException("Unknown loader " + loader.getId());
		}
	}

	// ------------------------------------------------------------------------
	// Loader Handlers
	// ------------------------------------------------------------------------
	@Override
	public void onLoaderReset(Loader loader)
	{
	}

	// ------------------------------------------------------------------------
	// onPause
	// ------------------------------------------------------------------------
	@Override
	public void onPause()
	{
		// Saves the grid position and preferences, stops the controller's scheduler and sets
		// paused so the next resume rebuilds the grid.
		super.onPause();

		saveScrollPosition();

		guidePrefs.save();

		if (scrollHelper != null)
		{
			scrollHelper.shutdownScheduler();
		}

		paused = true;
	}

	// ------------------------------------------------------------------------
	// onResume
	// ------------------------------------------------------------------------
	@Override
	public void onResume()
	{
		super.onResume();

		// needsResume is only ever set false, so the fragment is initialised on the first resume
		// of an instance only. The rest of this block also runs on each resume after a pause.
		if (needsResume || paused)
		{
			if (needsResume)
				initFragment();
			needsResume = false;

			debugToasts = DirectvApplication.isInitialized();
			AppPreferences preferences = getPrefs();
			String timeZone = preferences.getTimeZone();

			// A case-insensitive change in time zone refreshes every registered refreshable.
			if (!lastTimeZone.equalsIgnoreCase(timeZone))
			{
				lastTimeZone = timeZone;

				GuideFragmentHelper.refreshAll();
			}

			if (paused)
			{
				paused = false;

				// After a pause, an adapter that is already bound is rebuilt from the refreshed
				// settings.
				if (currentAdapter != null)
				{
					dataStore.refreshSettings();
					loadGridItems(getSortMode());
					bindGridAdapter(currentAdapter, true);
				}
			}

			if (favoriteNotification != null)
			{
				favoriteNotification.setVisibility(View.GONE);
			}

			if (dataNotification != null)
			{
				dataNotification.setVisibility(View.GONE);
			}

			favoritesListener.togglePulldown(null);

			if (scrollHelper != null)
			{
				// Restarts the scheduler that onPause shut down.
				scrollHelper.startScheduler();
			}

			if (channelAdapter != null)
			{
				channelAdapter.restoreSelection();
			}
		}
	}

	// ------------------------------------------------------------------------
	// onStop
	// ------------------------------------------------------------------------
	@Override
	public void onStop()
	{
		super.onStop();

		if (channelAdapter != null)
		{
			channelAdapter.dismissPopup();
		}
	}

	/**
	 * @param sortMode
	 *        sort mode used to build the items
	 */
	public void loadGridItems(int sortMode)
	{
		// When the favorites view is expanded, the rows are only the selected channels. Otherwise
		// they are all entries sorted by sortMode.
		if (favoritesListener != null && favoritesListener.isExpanded())
			gridItems = dataStore.getSelectedChannels(sortMode);
		else
			gridItems = dataStore.getSortedEntries(sortMode);
	}

	public void saveScrollPosition()
	{
		if (views != null)
		{
			// The offset is the first child's top and is negative when that row is partly scrolled
			// off. An empty list saves 0 and 0.
			if (views.gridListView.getChildAt(0) != null)
			{
				savedFirstPosition = views.gridListView.getFirstVisiblePosition();
				savedFirstOffset = views.gridListView.getChildAt(0).getTop();
			}
			else
			{
				savedFirstPosition = 0;
				savedFirstOffset = 0;
			}
		}
	}

	public void updateFavoriteNotification()
	{
		// The notice is shown only when the favorites view is on and the favorites list is empty.
		if (isShowingFavorites() && GuideFragmentHelper.loadFavorites().size() == 0)
		{
			GuideFragmentHelper.showFavoriteNotification(this);
		}
		else
		{
			GuideFragmentHelper.hideFavoriteNotification(this);
		}
	}

	/**
	 * Views of the grid page, found in setupGuideViews and setupGuideHeader. setupDone gates
	 * initScrollers, and showPage applies pendingScroll and then resets it to 0.
	 */
	class GuideViews extends ViewHolder
	{
		public HorizontalListView dayHeader;

		public DayHeaderAdapter dayAdapter;

		public boolean setupDone = false;

		public HorizontalListView timeHeader;

		public ListView gridListView;

		public ImageView favoritePulldown;

		public int pendingScroll = 0;

		public ImageView weekBackArrow;

		public View weekBackSeparator;

		public ImageView weekForwardArrow;

		public View weekForwardSeparator;

		public View progressBar;
	}

	public abstract static class ViewHolder
	{
	}

	/**
	 * Shifts the remembered day position by pos. Results below -1 reset to 0. For example, 1 +
	 * (-3) = -2 becomes 0, while 0 + (-1) stays -1.
	 */
	public void adjustScrollDelta(int pos)
	{
		pendingClickPosition += pos;
		if (pendingClickPosition < -1)
			pendingClickPosition = 0;
	}

	public void notifyGridScroll()
	{
		// Posted to the grid list so the visible rows update after the current scroll step.
		if (channelAdapter != null && views != null && views.gridListView != null)
		{
			views.gridListView.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Checked again because resetState may clear the adapter between posting
					// and running.
					if (channelAdapter != null)
					{
						channelAdapter.updateVisibleRows();
					}
				}
			});
		}

	}

	private void showCurrentPage()
	{
		showPage(currentPage);
	}

	/**
	 * @param time1
	 *        msec
	 * @param time2
	 *        msec
	 * @return number of minutes from time2 to time1
	 */
	static int minutesBetween(long time1, long time2)
	{
		// Truncates toward zero and is negative when time1 is earlier. For example, 90,500 ms
		// gives 1 minute.
		return (int)TimeUnit.MINUTES.convert(time1 - time2, TimeUnit.MILLISECONDS);
	}

	public GuideController getScrollHelper()
	{
		return scrollHelper;
	}

	public HorizontalScrollSynchronizer getTimeHeaderScroller()
	{
		return timeHeaderScroller;
	}

	public long getWindowStartTime()
	{
		return windowStartTime;
	}

	public String getSelectedCategory()
	{
		return dataStore.getSelectedCategory();
	}

	public int getChannelRow()
	{
		return channelRow;
	}

	public int getSortMode()
	{
		return dataStore.getSortMode();
	}

	public BaseGuideAdapter getCurrentAdapter()
	{
		return currentAdapter;
	}

	public long getLoadedStartTime()
	{
		return loadedStartTime;
	}

	public long getLoadedEndTime()
	{
		return loadedEndTime;
	}

	public HorizontalListView getTimeHeader()
	{
		return views == null ? null : views.timeHeader;
	}

	public int getDayOffset()
	{
		return dayOffset;
	}

	/**
	 * Builds a listener that shows the grid page when the clicked view's id is grid_image_button.
	 * It is stored in gridClickListener and not attached here.
	 */
	void createGridClickListener(View view)
	{
		gridClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (v.getId() == R.id.grid_image_button)
				{
					showPage(gridChildIndex);
				}
			}
		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	public boolean isCurrentPage()
	{
		return currentPage == gridChildIndex;
	}

	public boolean isTodaySelected()
	{
		// Day-header position 0 counts as today. The result is false before the views exist.
		return views != null && views.dayAdapter.getSelectedPosition() == 0;
	}

	public boolean isShowingFavorites()
	{
		// Requires favoritesListener to be set, so it must not be called before initFavoritesListener.
		return favoritesListener.isExpanded();
	}

	public void onGuideLoadStarted(Object user)
	{
		// The argument is not read. The guide is reloaded through the controller, which must
		// already exist.
		scrollHelper.reloadGuide();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	/**
	 * Runs when a ListingsTask finishes. restartLoader replaces any earlier merge load, so the
	 * grid is built from the newest listings.
	 */
	private ListingsTask.Callback listingsCallback = new ListingsTask.Callback()
	{
		@Override
		public void onListingsLoaded(SimpleListingResponse response)
		{
			handleListings(response);
			getLoaderManager().restartLoader(2, arguments, GuideContentFragment.this);
		}
	};
}
