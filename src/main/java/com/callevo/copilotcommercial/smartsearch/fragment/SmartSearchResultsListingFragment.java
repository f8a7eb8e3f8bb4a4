/*
 * Runs one kind of search chosen by the fragment arguments, removes results the user's preferences
 * exclude, sorts them by a column header and shows them in a sectioned list. onCreate creates the
 * two repositories and a main-looper handler. onActivityCreated finds the header, arrow and list
 * views in the activity and then calls searchFromArguments. That method starts a group text
 * search, a content fetch by ids, a channel schedule load or a suggested-show fetch, or shows a
 * parcelled list straight away. The replies come back through repository callbacks, directly or
 * through background mapper tasks that post to resultsHandler. Each display path refills
 * allResults, filters it, copies it into displayedResults, then sorts and rebuilds the adapter
 * through sortResults, updateSortIndicators and displayResults.
 */
package com.callevo.copilotcommercial.smartsearch.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.net.pgws3.model.GroupSearchData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.mappers.ContentBriefMapper;
import com.callevo.commercialcommon.mappers.GroupSearchMapper;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.commercialcommon.net.pgws3.domain.SimpleScheduleResponse;
import com.callevo.commercialcommon.httpclients.requests.OttGroup;
import com.callevo.commercialcommon.repositories.ContentRepository;
import com.callevo.commercialcommon.repositories.GroupSearchRepository;
import com.callevo.commercialcommon.repositories.RepositoryCallback;
import com.callevo.commercialcommon.repositories.RepositoryFactory;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.DirectvActionBarActivity;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchResultsListingActivity;
import com.callevo.copilotcommercial.smartsearch.util.AirDateComparator;
import com.callevo.copilotcommercial.smartsearch.util.ChannelComparator;
import com.callevo.copilotcommercial.smartsearch.util.DateSortComparator;
import com.callevo.copilotcommercial.smartsearch.util.DeviceComparator;
import com.callevo.copilotcommercial.smartsearch.util.SearchKind;
import com.callevo.copilotcommercial.smartsearch.util.SearchSectionBuilder;
import com.callevo.copilotcommercial.smartsearch.util.SectionType;
import com.callevo.copilotcommercial.smartsearch.util.SmartSearchResultData;
import com.callevo.copilotcommercial.smartsearch.util.SmartSearchResultsAdapter;
import com.callevo.copilotcommercial.smartsearch.util.TitleComparator;
import com.callevo.copilotcommercial.smartsearch.util.TitleComparator2;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SmartSearchResultsListingFragment extends BaseFragment {
	private static final String TAG = SmartSearchResultsListingFragment.class.getSimpleName();

	/**
	 * Parsed from the "search_type" argument with SearchKind.valueOf; it chooses the search path
	 * and the title comparator, and it is handed to the section builder.
	 */
	private SearchKind searchType; 
	
	private GroupSearchRepository textSearchRepository;
	private ContentRepository contentSearchRepository;
		
	private ListView resultsList;
	private View selectedHeader;
	private TextView noResultsView;
	private View progressView;
	private View channelHeader;
	private View titleHeader;
	private View timeHeader;
	private View seasonEpisodeHeader;
	private View watchOnHeader;
	private ImageView channelArrow;
	private ImageView titleArrow;
	private ImageView timeArrow;
	private ImageView seasonEpisodeArrow;
	private ImageView watchOnArrow;
	/**
	 * Recomputed by every applyFilters call; true when fallback-channel rows remain after
	 * filtering.
	 */
	private boolean hasUnavailable = false;
	/**
	 * The direction flags start true and each header click flips its own flag before sorting. So
	 * the first click on a column sorts it descending (up arrow), and a second click on it sorts
	 * ascending again.
	 */
	private boolean channelAscending = true;
	private boolean titleAscending = true;
	private boolean timeAscending = true;
	private boolean seasonEpisodeAscending = true;
	private boolean watchOnAscending = true;
		
	/**
	 * Set when a search starts and cleared in displayResults; while it is true, header clicks are
	 * ignored.
	 */
	private boolean loading = false;
	/**
	 * Stays -1 unless the channel search parses the "search_value" argument into it; showSchedules
	 * builds each schedule's channel key from it.
	 */
	private int channelId = -1;
	
	/**
	 * Bound to the main looper, so mapper tasks that run on the thread pool deliver their lists on
	 * the UI thread to messageCallback.
	 */
	private Handler resultsHandler;
	private SmartSearchResultData selectedResult;

	
	/**
	 * allResults holds the full filtered set and displayedResults the copy that is sorted and
	 * shown; a time-header click refills the copy from allResults before sorting.
	 */
	List displayedResults = new ArrayList();
	List allResults = new ArrayList();
	
	/**
	 * True only for the suggested show/movie search; together with the category search it selects
	 * TitleComparator instead of TitleComparator2.
	 */
	private boolean suggestedSearch = false;
	
	/**
	 * Null until the first sort, when sortResults defaults it to DateSortComparator;
	 * setSortComparator can set it beforehand.
	 */
	private Comparator comparator = null;
	/**
	 * Starts as TIME; updateSortIndicators replaces it on every sort, with NONE for the title and
	 * air-date columns.
	 */
	private SectionType sortType = SectionType.TIME;
	
	private int scrollPosition = 0;
	
	// Receives the content briefs produced by the background mapper tasks
	private Handler.Callback messageCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Both message codes turn the ContentBriefData list into result rows and run the same
			// filter, sort and display chain. Code 1 clears the lists before the empty check and
			// code 0 only after it. A null or empty list shows a toast and finishes the activity.
			switch (msg.what) {
			case 0:
				// Posted messages can arrive after the fragment is detached, when getActivity
				// would be null, so they are dropped.
				if (!isAdded()) {
					return true;
				}
				List results = (List) msg.obj;
				if (results != null && !results.isEmpty()) {
					allResults.clear();
					displayedResults.clear();
					for (Iterator iter = results.iterator(); iter.hasNext();) {
						ContentBriefData data = (ContentBriefData)iter.next();
						allResults.add(SmartSearchResultData.fromContentBrief(data));
					}
					// Filtering runs on allResults before the copy, so displayedResults never
					// holds a removed row.
					applyFilters(allResults);
					displayedResults.addAll(allResults);
					// sortResults sorts the displayedResults field, whatever list it is passed,
					// and rebuilds the adapter through updateSortIndicators.
					sortResults(displayedResults);
					displayResults(sortType);				
				} else {
					Toast.makeText(getActivity(), "\nNo results available\n", Toast.LENGTH_LONG).show();
					getActivity().finish();
				}
				break;
			case 1:
				if (!isAdded()) {
					return true;
				}
				results = (List) msg.obj;
				allResults.clear();
				displayedResults.clear();
				if (results != null && !results.isEmpty()) {
					for (Iterator iter = results.iterator(); iter.hasNext();) {
						ContentBriefData data = (ContentBriefData)iter.next();
						allResults.add(SmartSearchResultData.fromContentBrief(data));
					}
					applyFilters(allResults);
					displayedResults.addAll(allResults);
					sortResults(displayedResults);
					displayResults(sortType);
				} else {
					Toast.makeText(getActivity(), "\nNo results available\n", Toast.LENGTH_LONG).show();
					getActivity().finish();
				}
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	/**
	 * Shows a channel's schedules. Each schedule's channel key is overwritten with the loaded
	 * channel id plus an underscore before it is converted, so channelId 212 gives "212_". The
	 * caller has already checked that the list is non-null and non-empty.
	 */
	private void showSchedules(List list) {
		allResults.clear();
		displayedResults.clear();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			SimpleScheduleData schedule = (SimpleScheduleData) iter.next();
			schedule.setChannelKey(Integer.valueOf(channelId).toString() + "_");
			SmartSearchResultData searchResult =  SmartSearchResultData.fromSchedule(schedule);
			allResults.add(searchResult);
		}
		applyFilters(allResults);
		displayedResults.addAll(allResults);
		sortResults(displayedResults);
		displayResults(sortType);
	}

	/**
	 * Handles the suggested show/movie fetch. The reply is mapped on the callback thread with no
	 * background task. An empty mapping falls into onFailure, which shows the no-results view
	 * instead of finishing the activity.
	 */
	private RepositoryCallback contentCallback = new RepositoryCallback() {

		public void handleResponse(ContentServiceResponse data) {
			if (!isAdded()) {
				return;
			}

			ContentBriefMapper mapper = new ContentBriefMapper();
			List briefs = mapper.toContentBriefs(data);
			if (briefs != null && !briefs.isEmpty()) {
				showContentBriefs(briefs);
			} else {
				onFailure(null);
			}
		}

		@Override
		public void onSuccess(Object data) {
			handleResponse((ContentServiceResponse)data);
		}

		@Override
		public void onFailure(Exception e) {
			if (!isAdded()) {
				return;
			}

			resultsList.setVisibility(View.GONE);
			noResultsView.setVisibility(View.VISIBLE);
			setLoading(false);
		}
	};

	/**
	 * Opens the detail screen directly and finishes this activity when exactly one row survives
	 * filtering. With two or more rows, they are sorted and listed. With zero rows, the same list
	 * path runs and displayResults shows noResultsView.
	 */
	private void showContentBriefs(List briefs) {
		allResults.clear();
		displayedResults.clear();
		if (briefs != null && !briefs.isEmpty()) {
			for (Iterator iter = briefs.iterator(); iter.hasNext();) {
				ContentBriefData data = (ContentBriefData) iter.next();
				SmartSearchResultData searchResult = SmartSearchResultData.fromContentBrief(data);
				allResults.add(searchResult);
			}
		}
		applyFilters(allResults);
		if (allResults.size() == 1) {
			SmartSearchResultData theOne = (SmartSearchResultData) allResults.get(0);
			GenericInfoLauncher.launchProgram(CommonDetail.class,
									getActivity(), theOne.getTmsProgramId(),
									theOne.getTitle(), "", null, TAG);
			getActivity().finish();
		} else {
			displayedResults.addAll(allResults);
			sortResults(displayedResults);
			displayResults(sortType);				
		}
	}

	/**
	 * Handles the fetch by TMS ids. Mapping is moved to a ContentBriefTask on the shared thread
	 * pool, which posts its list to resultsHandler for messageCallback. A failure shows a toast
	 * and finishes the activity.
	 */
	private RepositoryCallback contentBriefCallback = new RepositoryCallback() {

		public void handleResponse(ContentServiceResponse data) {
			if (!isAdded()) {
				return;
			}

			ContentBriefMapper.ContentBriefTask task = new ContentBriefMapper.ContentBriefTask(data, resultsHandler);
			AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
		}

		@Override
		public void onSuccess(Object data) {
			handleResponse((ContentServiceResponse) data);
		}

		@Override
		public void onFailure(Exception e) {
			if (!isAdded()) {
				return;
			}

			Toast.makeText(getActivity(), "\nNo results available\n", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
	};


	/**
	 * Handles the text search with the same pattern, using GroupSearchMapper.SearchResultTask to
	 * map off the UI thread before posting to resultsHandler.
	 */
	private RepositoryCallback groupSearchCallback = new RepositoryCallback() {

		@Override
		public void onSuccess(Object data) {
			handleSearchResults((GroupSearchData) data);
		}

		@Override
		public void onFailure(Exception e) {
			if (!isAdded()) {
				return;
			}

			Toast.makeText(getActivity(), "\nNo results available\n", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

		public void handleSearchResults(GroupSearchData data) {
			if (!isAdded()) {
				return;
			}

			GroupSearchMapper.SearchResultTask task = new GroupSearchMapper.SearchResultTask(data, resultsHandler);
			AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
		}
	};
	
	/**
	 * Removes rows in place in three passes: channels that isChannelAllowed rejects under
	 * restrictions built from the preferences, HD and 1080p rows when HD is hidden, and then
	 * fallback-channel rows. Each pass collects into toRemove and calls removeAll after the loop,
	 * because removing through the list while iterating it would throw
	 * ConcurrentModificationException.
	 */
	private void applyFilters(List list) {
		hasUnavailable = false;
		
		AppPreferences prefs = DirectvApplication.getInstance().getPrefs();

		List toRemove = new ArrayList();
		boolean adultEnabled = prefs.isParentalLocked();
		DirectvApplication.ChannelRestrictions restrictions = new DirectvApplication.ChannelRestrictions();
		restrictions.adult = adultEnabled;
		restrictions.hd = prefs.isHdHidden();
		restrictions.sd = prefs.isHideSdDuplicate();
		restrictions.unauthorized = prefs.isShowChannelsIget();

		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			SmartSearchResultData searchResult = (SmartSearchResultData) iterator.next();
			int channelId = searchResult.getChannelId();
			// The channel number is held as a string on the row and parsed here for the channel
			// check.
			int channelNumber = DateUtils.parseInteger(searchResult.getChannelNumber());
			if (!DirectvApplication.isChannelAllowed(channelId, channelNumber, restrictions, false)) {
				toRemove.add(searchResult);
			}
		}

		if (!toRemove.isEmpty()) {
			list.removeAll(toRemove);
			toRemove.clear();
		}

		// Remove HD results if hide HD
		if (prefs.isHdHidden()) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				SmartSearchResultData searchResult = (SmartSearchResultData) iterator.next();
				if (searchResult.getDefinition() == SmartSearchResultData.Definition.HD || searchResult.getDefinition() == SmartSearchResultData.Definition.HD1080P ) {
					toRemove.add(searchResult);
				}
			}
			if (!toRemove.isEmpty()) {
				list.removeAll(toRemove);
				toRemove.clear();
			}
		}

		// Fallback channel results are only flagged when the preference is off; otherwise the TV ones are removed.
		if (!prefs.isVodDisabledForTv()) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				SmartSearchResultData searchResult = (SmartSearchResultData) iterator.next();
				if (searchResult.isFallbackChannel()) {
					hasUnavailable = true;
					break;
				}
			}
			return;
		}

		// Example with the preference on: 3 fallback rows, 2 of them TV, give fallbackCount 3 and
		// toRemove size 2. The two TV rows are removed, the non-TV one stays, and hasUnavailable
		// becomes true. If every fallback row is TV, the counts match and the flag stays false.
		int fallbackCount = 0;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			SmartSearchResultData searchResult = (SmartSearchResultData) iterator.next();
			if (searchResult.isFallbackChannel()) {
				fallbackCount++;
				if (searchResult.getContentType() == SmartSearchResultData.ContentType.TV) {
					toRemove.add(searchResult);
				}
			}
		}

		if (fallbackCount != toRemove.size()) {
			hasUnavailable = true;
		}

		if (!toRemove.isEmpty()) {
			list.removeAll(toRemove);
			toRemove.clear();
		}
	}


	/**
	 * Splits a comma list and drops empty pieces, so "a,,b" gives [a, b]; null or empty input
	 * gives an empty list.
	 */
	private List splitIds(String tms_ids) {
		List list = new ArrayList();
		if (TextUtils.isEmpty(tms_ids)) {
			return list;
		}
		String[] ids = tms_ids.split(",");
		for (String idStr : ids) {
			if (!TextUtils.isEmpty(idStr)) {
				list.add(idStr);
			}
		}
		return list;
	}
	
	/**
	 * Fetches content for the suggested ids. The Hulu group is added only when the preference
	 * enables it, and the reply goes to contentCallback.
	 */
	private void searchSuggestedShows(String tmsIds) {
		AppPreferences prefs = getPrefs();

		List<OttGroup> ottGroups = new ArrayList<>();
		if (prefs.isHuluEnabled()) {
			ottGroups.add(OttGroup.HULU);
		}

		List<String> ids = new ArrayList<>();
		// Unlike splitIds, empty pieces are kept here, so "a,,b" gives [a, "", b]; null gives an
		// empty list and a value with no comma gives a single id.
		if (tmsIds != null && tmsIds.contains(",")) {
			String[] parts = tmsIds.split(",");
			for (String part : parts) {
				ids.add(part);
			}
		} else if (tmsIds != null) {
			ids.add(tmsIds);
		}

		// The selector string is passed to fetchContent as it stands.
		contentSearchRepository.fetchContent(prefs.getEnvironment(), prefs.getCredentials(), ids,
				"content:F79D3324958AC2FF9{contentImage:FFE,review:E{flixsterData:2D,csmData:FFFFFFFC,csm2Data:800041},credit:" +
						"FF8{celebrity:004{image:FFE}},trailer:FE,channel:FD782A{logo:FC,linear:F8377E8{authorization:FFF,schedules:F6" +
						"F3FBC7FC{authorization:FFF,availabilityInfo:FE{policyAuthorization:FF{licensingInfo:C}},replayMaterials:FF,po" +
						"licyAttrInfo:FC}},nonLinear:C7AFA{material:9BFDF77{authorization:FFF,right:E,availabilityInfo:FE{policyAutho" +
						"rization:FF{licensingInfo:C}},subAssets:C,carousel:0,deviceUrl:C},groupInfo:0},vodProviderCategory:0,mdAdditio" +
						"nalChannelInfo:0,policyAttrInfo:FC},similarShow:FFFE73FC1FFFF07F9,socialData:E,program:C39{category:E},fac:FE," +
						"authorization:FFF}",
				contentCallback, true, ottGroups);
	}
		
	private void loadChannelSchedules(String channelId) {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.SECOND, 0); // all scheduled events on the half hour
		start.set(Calendar.MILLISECOND, 0);
		// Rounds the start down to the half hour, so 14:47 gives 14:30 and 14:12 gives 14:00, with
		// seconds already zeroed. The window then runs seven days from that start.
		int minutes = start.get(Calendar.MINUTE);
		if (minutes < 30) {
			start.add(Calendar.MINUTE, minutes*-1);
		} else {
			start.add(Calendar.MINUTE, -minutes + 30);
		}
		String fromTime = DateUtils.isoDateFormat.format(start.getTime());
		start.add(Calendar.DATE, 7); 
		String toTime = DateUtils.isoDateFormat.format(start.getTime());

		ChannelScheduleLoader loader = ChannelScheduleLoader.getInstance(1, getActivity());
		loader.fetchSimpleSchedule(channelId, fromTime, toTime, false, new ChannelScheduleLoader.ScheduleCallback() {

			@Override
			public void onScheduleLoaded(SimpleScheduleResponse response) {
				if (!isAdded()) {
					return;
				}
				
				// An empty or missing schedule list hides the spinner and shows the no-results
				// view, leaving the result lists as they were.
				if (response != null && response.getSchedules() != null && !response.getSchedules().isEmpty()) {
					showSchedules(response.getSchedules());
				} else {
					setLoading(false);
					noResultsView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	
	/**
	 * Does nothing when there are no arguments or no "search_type". An unknown type name makes
	 * SearchKind.valueOf throw IllegalArgumentException. The header text is set only when the host
	 * is a DirectvActionBarActivity, prefixed by the channel number when one is given.
	 */
	@SuppressWarnings("unchecked")
	private void searchFromArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			String type = arguments.getString("search_type");
			if (!TextUtils.isEmpty(type)) {
				searchType = SearchKind.valueOf(type);
				if (arguments.get("program_title") != null && getActivity() instanceof DirectvActionBarActivity) {
					String programTitle = arguments.getString("program_title");
					String channelNumber = arguments.getString("channel_number");
					TextView headerText = (TextView) getActivity().findViewById(R.id.smartsearchresults_headertext);
					if (!TextUtils.isEmpty(channelNumber)) {
						headerText.setText(channelNumber + " " + programTitle);
					} else {
						headerText.setText(programTitle);
					}
				}
			} else {
				return;
			}

			// Shows the spinner and blocks header clicks until displayResults clears the flag.
			setLoading(true);
			loading = true;
			AppPreferences prefs = getPrefs();

			List<OttGroup> ottGroups = new ArrayList<>();

			switch (searchType) {
				// Text search. The boolean argument that follows the parental flag is true only
				// when at least one OTT group (Hulu) is enabled.
				case HOT_SEARCH_TEXT:
					Bundle hotSearchData = new Bundle();
					String searchTerm = arguments.getString("search_value");
					hotSearchData.putString("search_text", searchTerm);
					if (prefs.isHuluEnabled()) {
						ottGroups.add(OttGroup.HULU);
					}
					List<OttGroup> fullOttGroups = new ArrayList<>();
					fullOttGroups.addAll(ottGroups);
					this.textSearchRepository.searchGroups(prefs.getHostSearch(), prefs.getCredentials(),
										prefs.isParentalLocked(),
										true, fullOttGroups.size() > 0,
										fullOttGroups, false, searchTerm, groupSearchCallback);
					break;
				// Search by comma-separated TMS ids; empty pieces are dropped by splitIds before
				// the fetch.
				case HOT_SEARCH_TMS_ID:
					Bundle hotSearchData2 = new Bundle();
					searchTerm = arguments.getString("search_value");
					hotSearchData2.putString("tms_ids", searchTerm);

					List<String> SearchTerms = splitIds(arguments.getString("search_value"));
					if (prefs.isHuluEnabled()) {
						ottGroups.add(OttGroup.HULU);
					}
					contentSearchRepository.fetchContent(prefs.getEnvironment(), prefs.getCredentials(), SearchTerms,
							"content:E79C3304800240F3{channel:A518{logo:9,nonLinear:0001},authorization:FFF}",
							contentBriefCallback, true, ottGroups);
					break;
				// The results come already parcelled in the arguments and are shown synchronously.
				// A missing list gives an empty display.
				case SUGGESTED_SEARCH_CATEGORY:
					ArrayList<SmartSearchResultData> categoryResults = arguments.getParcelableArrayList("search_value");
					allResults.clear();
					displayedResults.clear();
					if (categoryResults != null) {
						allResults.addAll(categoryResults);
					}
					applyFilters(allResults);
					displayedResults.addAll(allResults);
					sortResults(displayedResults);
					displayResults(sortType);				
					break;
				// Integer.valueOf throws NumberFormatException if the value is not numeric.
				case SUGGESTED_SEARCH_CHANNEL:
					String channelId = arguments.getString("search_value");
					this.channelId = Integer.valueOf(channelId);
					Bundle channelSearchData = new Bundle();
					channelSearchData.putString("channel_id", channelId);
					loadChannelSchedules(channelId);
					break;
				case SUGGESTED_SEARCH_SHOW_MOVIE:
					String tmsIds = arguments.getString("search_value");
					suggestedSearch = true;
					searchSuggestedShows(tmsIds);
					break;
				default:
					setLoading(false);
					break;
			}
		}
	}

	/**
	 * Each header chooses a comparator and flips that column's direction flag, then sortResults
	 * re-sorts and redraws. The time header first refills displayedResults from allResults.
	 */
	private View.OnClickListener headerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (loading) {
				return;
			}
			
			switch (v.getId()) {
			case R.id.smartsearchresults_subheaderbar_channel:
				comparator = new ChannelComparator();
				channelAscending = !channelAscending;
				break;
				
			case R.id.smartsearchresults_subheaderbar_title:
				titleAscending = !titleAscending;
				if (searchType == SearchKind.SUGGESTED_SEARCH_CATEGORY || suggestedSearch) {
					comparator = new TitleComparator();
				} else {
					comparator = new TitleComparator2();
				}
				break;
				
			case R.id.smartsearchresults_subheaderbar_time:
				displayedResults.clear();
				displayedResults.addAll(allResults);
				timeAscending = !timeAscending;
				comparator = new DateSortComparator();
				break;
	
			case R.id.smartsearchresults_subheaderbar_seasonepisode:
				seasonEpisodeAscending = !seasonEpisodeAscending;
				comparator = new AirDateComparator();
				break;
				
			case R.id.smartsearchresults_subheaderbar_watchon:
				watchOnAscending = !watchOnAscending;
				comparator = new DeviceComparator();
				break;
			}

			sortResults(displayedResults);
		}
	};


	/**
	 * Marks the pressed header as selected on touch-down. It returns false so the click listener
	 * still fires, and updateSortIndicators then resets the selection.
	 */
	private View.OnTouchListener headerTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setSelected(true);
				return false;
			} else {
				return false;
			}
		}
	};

	/**
	 * Tells a SmartSearchResultsListingActivity host to record event metrics, then opens the
	 * tapped row's program detail with its channel id as an extra.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (getActivity() instanceof SmartSearchResultsListingActivity) {
				((SmartSearchResultsListingActivity) getActivity()).setDoEventMetrics(true);
			}
			selectedResult = (SmartSearchResultData) parent.getAdapter().getItem(position);
			Bundle extras = new Bundle();
			extras.putString("channel_id", String.valueOf(selectedResult.getChannelId()));

			GenericInfoLauncher.launchProgram(CommonDetail.class, getActivity(),
							selectedResult.getTmsProgramId(), selectedResult.getTitle(), "", extras,
							TAG);
		}
	};
	
	/**
	 * Clears every arrow and header selection, then picks the column from the comparator's class.
	 * It sorts displayedResults, records the section type and rebuilds the list. The comparator
	 * has to be one of the five handled classes, because the chosen arrow is used without a null
	 * check.
	 */
	private void updateSortIndicators(Comparator comparator) {
		
		channelArrow.setVisibility(View.INVISIBLE);
		titleArrow.setVisibility(View.INVISIBLE);
		timeArrow.setVisibility(View.INVISIBLE);
		seasonEpisodeArrow.setVisibility(View.INVISIBLE);
		watchOnArrow.setVisibility(View.INVISIBLE);

		channelHeader.setSelected(false);
		titleHeader.setSelected(false);
		timeHeader.setSelected(false);
		seasonEpisodeHeader.setSelected(false);
		watchOnHeader.setSelected(false);
		
		ImageView currentArrow = null;
		boolean currentAscending = false;
		// The title and air-date columns leave this as NONE for the section builder.
		SectionType newType = SectionType.NONE;
		
		if (comparator instanceof ChannelComparator) {
			currentArrow = channelArrow;
			currentAscending = channelAscending;
			newType = SectionType.CHANNEL;
			channelHeader.setSelected(true);
		}
		
		if (comparator instanceof TitleComparator || comparator instanceof TitleComparator2) {
			currentArrow = titleArrow;
			currentAscending = titleAscending;
			titleHeader.setSelected(true);
		}

		if (comparator instanceof DateSortComparator) {
			currentArrow = timeArrow;
			currentAscending = timeAscending;
			newType = SectionType.TIME;
			timeHeader.setSelected(true);
		}

		if (comparator instanceof AirDateComparator) {
			currentArrow = seasonEpisodeArrow;
			currentAscending = seasonEpisodeAscending;
			seasonEpisodeHeader.setSelected(true);
		}

		if (comparator instanceof DeviceComparator) {
			currentArrow = watchOnArrow;
			currentAscending = watchOnAscending;
			newType = SectionType.WATCH_ON;
			watchOnHeader.setSelected(true);
		}

		// Ascending shows the down arrow. DateSortComparator is told the direction itself; the
		// other comparators are reversed for a descending sort.
		if (currentAscending) {
			currentArrow.setImageResource(R.drawable.searchresults_arrow_down);
			if (currentArrow == timeArrow) {
				DateSortComparator dateComparator = (DateSortComparator) comparator;
				dateComparator.setAscending(true);
				Collections.sort(displayedResults, comparator);
			} else {
				Collections.sort(displayedResults, comparator);
			}
		} else {
			currentArrow.setImageResource(R.drawable.searchresults_arrow_up);
			if (currentArrow == timeArrow) {
				DateSortComparator dateComparator = (DateSortComparator) comparator;
				dateComparator.setAscending(false);
				Collections.sort(displayedResults, comparator);
			} else {
				Collections.sort(displayedResults, Collections.reverseOrder(comparator));
			}
		}
		currentArrow.setVisibility(View.VISIBLE);
		sortType = newType; 
		displayResults(sortType);
	}
	
	/**
	 * Builds sections from displayedResults, the parental-lock flag and the search kind. It sets a
	 * new adapter on every call and clears the loading flag, which lets header clicks work again.
	 */
	private void displayResults(SectionType type) {
		if (!isAdded()) {
			return;
		}
		
		SearchSectionBuilder sectionBuilder = new SearchSectionBuilder();
		sectionBuilder.context = getActivity();
		sectionBuilder.results = displayedResults;
		sectionBuilder.enabled = getPrefs().isParentalLocked();
		sectionBuilder.searchKind = searchType;
		sectionBuilder.sectionType = type;
		SearchSectionBuilder.buildSections(sectionBuilder, getActivity().getApplicationContext().getResources());
		if (displayedResults.isEmpty()) {

			resultsList.setVisibility(View.GONE);
			noResultsView.setVisibility(View.VISIBLE);
		} else {
			resultsList.setVisibility(View.VISIBLE);
			noResultsView.setVisibility(View.GONE);
		}
		setLoading(false);
		SmartSearchResultsAdapter adapter = new SmartSearchResultsAdapter(sectionBuilder);
		resultsList.setAdapter(adapter);
		loading = false;
	}
	
	/**
	 * Shows either the spinner or the list, never both.
	 */
	private void setLoading(boolean flag) {
		if (flag) {
			progressView.setVisibility(View.VISIBLE);
			resultsList.setVisibility(View.GONE);
		} else {
			progressView.setVisibility(View.GONE);
			resultsList.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Defaults to DateSortComparator so the first display sorts by time, which matches the time
	 * header and arrow that onActivityCreated marks.
	 */
	private void sortResults(List resultList) {
		if (comparator == null) {
			comparator = new DateSortComparator();
		}

		updateSortIndicators(comparator);
	}
	
	/**
	 * The views are looked up in the activity's layout. The search starts last, because the
	 * synchronous category path needs resultsList and noResultsView to be found already.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();
		progressView = activity.findViewById(R.id.progressBar);
		channelHeader = activity.findViewById(R.id.smartsearchresults_subheaderbar_channel);
		titleHeader = activity.findViewById(R.id.smartsearchresults_subheaderbar_title);
		timeHeader = activity.findViewById(R.id.smartsearchresults_subheaderbar_time);
		seasonEpisodeHeader = activity.findViewById(R.id.smartsearchresults_subheaderbar_seasonepisode);
		watchOnHeader = activity.findViewById(R.id.smartsearchresults_subheaderbar_watchon);
		channelArrow = (ImageView) activity.findViewById(R.id.smartsearchresults_subheaderbar_channel_arrow);
		titleArrow = (ImageView) activity.findViewById(R.id.smartsearchresults_subheaderbar_title_arrow);
		timeArrow = (ImageView) activity.findViewById(R.id.smartsearchresults_subheaderbar_time_arrow);
		seasonEpisodeArrow = (ImageView) activity.findViewById(R.id.smartsearchresults_subheaderbar_seasonepisode_arrow);
		watchOnArrow = (ImageView) activity.findViewById(R.id.smartsearchresults_subheaderbar_watchon_arrow);
		channelArrow.setVisibility(View.INVISIBLE);
		titleArrow.setVisibility(View.INVISIBLE);
		seasonEpisodeArrow.setVisibility(View.INVISIBLE);
		watchOnArrow.setVisibility(View.INVISIBLE);
		
		timeHeader.setSelected(true);
		selectedHeader = timeHeader;
		timeArrow.setVisibility(View.VISIBLE);
		channelHeader.setOnClickListener(headerClickListener);
		titleHeader.setOnClickListener(headerClickListener);
		timeHeader.setOnClickListener(headerClickListener);
		seasonEpisodeHeader.setOnClickListener(headerClickListener);
		watchOnHeader.setOnClickListener(headerClickListener);
		channelHeader.setOnTouchListener(headerTouchListener);
		titleHeader.setOnTouchListener(headerTouchListener);
		timeHeader.setOnTouchListener(headerTouchListener);
		seasonEpisodeHeader.setOnTouchListener(headerTouchListener);
		watchOnHeader.setOnTouchListener(headerTouchListener);
		

		resultsList = (ListView) activity.findViewById(R.id.smartsearchresults_searchresults);
		resultsList.setOnItemClickListener(itemClickListener);

		
		noResultsView = (TextView) activity.findViewById(R.id.noResultsFound);

		searchFromArguments();
	}


	/**
	 * Creates the repositories and handler here, before onActivityCreated starts a search that
	 * needs them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		textSearchRepository = RepositoryFactory.getGroupSearchRepository();
		contentSearchRepository = RepositoryFactory.getContentRepository();
		resultsHandler = new Handler(Looper.getMainLooper(), messageCallback);
	}


	/**
	 * Messages already queued still reach messageCallback, which drops them once the fragment is
	 * not added.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		resultsHandler = null;
	}


	/**
	 * Records the first visible row when the fragment pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();

		scrollPosition = resultsList.getFirstVisiblePosition();
	}


	@Override
	public void onResume() {
		super.onResume();

		Parcelable state = resultsList.onSaveInstanceState();
		resultsList.onRestoreInstanceState(state);
	}


	/**
	 * Sets the comparator used by the next sort; it must be one of the five classes that
	 * updateSortIndicators handles.
	 */
	public void setSortComparator(Comparator comparator) {
		this.comparator = comparator;
	}


	/**
	 * attachToRoot is false because the fragment manager attaches the returned view itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstanceState) {
		return inflater.inflate(R.layout.smart_search_results_listing_fragment, container, false);
	}
}
