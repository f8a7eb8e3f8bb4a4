/*
 * Shows smart-search results for a category or title search as a sortable, sectioned list. Results
 * come either as a parcelable list in the fragment arguments or from a content loader started with
 * the search string. Both paths run filterResults, normalizeResults and displayResults in that
 * order. displayResults groups repeated titles, merges each group into one row, sorts the rows and
 * hands them to SearchSectionBuilder and ShowResultsAdapter. Header clicks re-sort the shared
 * results list in place and rebuild the sections. Row taps either open a listing fragment for a
 * grouped title or launch the program detail screen.
 */
package com.callevo.copilotcommercial.smartsearch.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.ContentBriefResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.util.SportsUtils;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.loader.SearchLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.smartsearch.util.AirDateComparator;
import com.callevo.copilotcommercial.smartsearch.util.ChannelComparator;
import com.callevo.copilotcommercial.smartsearch.util.DateSortComparator;
import com.callevo.copilotcommercial.smartsearch.util.DeviceComparator;
import com.callevo.copilotcommercial.smartsearch.util.SearchKind;
import com.callevo.copilotcommercial.smartsearch.util.SearchSectionBuilder;
import com.callevo.copilotcommercial.smartsearch.util.SectionType;
import com.callevo.copilotcommercial.smartsearch.util.ShowResultsAdapter;
import com.callevo.copilotcommercial.smartsearch.util.SmartSearchResultData;
import com.callevo.copilotcommercial.smartsearch.util.TitleComparator2;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the callbacks for a single content-search loader; any other loader id throws in
 * onCreateLoader and onLoadFinished.
 */
public class SmartSearchResultsCategoryFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<ChainedResult> {

	public static final String TAG = SmartSearchResultsCategoryFragment.class
			.getSimpleName();

	private TextView headerText;
	private SmartSearchResultData selectedResult;
	private TextView noResultsText;
	private View progressBar;
	private String programTitle;
	private View channelHeader, titleHeader, timeHeader, seasonEpisodeHeader,
			watchOnHeader, selectedHeader;
	private ImageView channelArrow, titleArrow, timeArrow, seasonEpisodeArrow,
			watchOnArrow;
	/**
	 * Arrow of the active sort column. After the activity is recreated, displayResults fetches the
	 * view again by id so this reference points at the live view.
	 */
	ImageView currentArrow = null;

	private String searchString;

	private ListView resultsList;

	/**
	 * Direction applied to the current sortComparator. It mirrors the flag of whichever column was
	 * clicked last.
	 */
	boolean sortAscending = true;
	Comparator sortComparator = null;
	/**
	 * Section grouping passed to SearchSectionBuilder. It is null until the first display, which
	 * defaults it to TIME.
	 */
	SectionType sortField;
	/**
	 * Maps each title that occurs more than once to its list of results, as built by groupByTitle.
	 */
	private Map groupedResults;
	/**
	 * Deduplicated, sorted rows shown in the list. Null means displayResults must rebuild and sort
	 * it; header clicks sort it in place.
	 */
	private List results;
	/**
	 * Per-column direction flags. Each click flips the flag before it is used, so the first click
	 * on a column sorts descending.
	 */
	private boolean channelAscending = true;
	private boolean titleAscending = true;
	private boolean timeAscending = true;
	private boolean seasonEpisodeAscending = true;
	private boolean watchOnAscending = true;
	/**
	 * Set by filterResults when fallback-channel results remain. In that case DateSortComparator
	 * is given the direction directly instead of being wrapped in reverseOrder.
	 */
	private boolean useDirectionalSort = false;

	SearchSectionBuilder searchParams = new SearchSectionBuilder();

	/**
	 * List position and pixel offset, saved in onStop and restored in onResume.
	 */
	private int scrollPosition = 0;
	private int scrollOffset = 0;

	/**
	 * Search strings that are searched as a whole category.
	 */
	private final String[] categoryNames = new String[] { "Movies", "Sports",
			"TV", "Adult" };

	private void normalizeResults(List r) {
		for (Iterator i = r.iterator(); i.hasNext();) {
			SmartSearchResultData resultData = (SmartSearchResultData) i.next();
			SmartSearchResultData.isAdult(resultData);
		}
	}

	/**
	 * Removes results on channels that are not allowed, HD results when the
	 * preference is set and, if TV VOD is disabled, fallback TV results. Also
	 * decides whether a directional sort is used.
	 * 
	 * @param results
	 *            the search results
	 */
	private void filterResults(final List results) {
		// Reset first so the decision from a previous load does not carry over; only the fallback
		// checks below can set it again.
		this.useDirectionalSort = false;
		AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
		// Restrictions are built from the current preferences on every call, so a changed setting
		// takes effect on the next load.
		DirectvApplication.ChannelRestrictions restrictions = new DirectvApplication.ChannelRestrictions();
		restrictions.adult = prefs.isParentalLocked();
		restrictions.hd = prefs.isHdHidden();
		restrictions.sd = prefs.isHideSdDuplicate();
		restrictions.unauthorized = prefs.isShowChannelsIget();

		// Matches are collected here and removed after each pass, because removing from the list
		// directly while its iterator runs would throw a ConcurrentModificationException.
		List dead = new ArrayList();
		// Filter by provider/channel restriction.
		for (Iterator i = results.iterator(); i.hasNext();) {
			SmartSearchResultData resultData = (SmartSearchResultData) i.next();
			if (!DirectvApplication.isChannelAllowed(resultData.getChannelId(),
					DateUtils.parseInteger(resultData.getChannelNumber()),
					restrictions, false)) {
				dead.add(resultData);
			}
		}
		if (!dead.isEmpty()) {
			results.removeAll(dead);
			dead.clear();
		}

		// If hd is hidden, remove the HD and HD 1080p results
		if (prefs.isHdHidden()) {
			for (Iterator i = results.iterator(); i.hasNext();) {
				SmartSearchResultData resultData = (SmartSearchResultData) i
						.next();
				if (resultData.getDefinition() == SmartSearchResultData.Definition.HD
						|| resultData.getDefinition() == SmartSearchResultData.Definition.HD1080P) {
					dead.add(resultData);
				}
			}
			if (!dead.isEmpty()) {
				results.removeAll(dead);
				dead.clear();
			}
		}
		// If TV VOD content is disallowed, remove the fallback TV results.

		if (prefs.isVodDisabledForTv()) {
			// Counts every fallback result but removes only the fallback TV ones. If the counts
			// differ, non-TV fallback results survive and need the directional sort. For example,
			// 3 fallback results of which 2 are TV leave 1, so the flag is set.
			int dirtyListSize = 0;
			for (Iterator i = results.iterator(); i.hasNext();) {
				SmartSearchResultData resultData = (SmartSearchResultData) i
						.next();
				if (resultData.isFallbackChannel()) {
					dirtyListSize++;
					if (resultData.getContentType() == SmartSearchResultData.ContentType.TV) {
						dead.add(resultData);
					}
				}
			}
			if (dirtyListSize != dead.size()) {
				this.useDirectionalSort = true;
			}
			if (!dead.isEmpty()) {
				results.removeAll(dead);
				dead.clear();
			}
		} else {
			// If there is any fallback result, use a directional sort
			for (Iterator i = results.iterator(); i.hasNext();) {
				SmartSearchResultData resultData = (SmartSearchResultData) i
						.next();
				if (resultData.isFallbackChannel()) {
					this.useDirectionalSort = true;
					break;
				}
			}
		}
	}

	/**
	 * Collapses each title in dupeTitleSet into one row that carries the earliest air time of its
	 * group, or no air time if any member lacks one. Other results pass through unchanged and in
	 * order. The first member is copied into the output, while the original is kept in
	 * episodeList; both receive the updated time, so the original inside groupedResults changes
	 * too. Example: a group airing at 9:00 and then 8:00 yields one row at 8:00.
	 */
	private List mergeDuplicateTitles(Set dupeTitleSet, List results) {

		List dedupedList = new ArrayList();
		Map episodeList = new HashMap();

		List usedTitles = new ArrayList();

		for (int i = 0; i < results.size(); i++) {
			SmartSearchResultData resultData = (SmartSearchResultData) results.get(i);
			if (dupeTitleSet.contains(resultData.getTitle())) {
				SmartSearchResultData found = (SmartSearchResultData) episodeList
						.get(resultData.getTitle());
				if (found == null) {
					dedupedList.add(SmartSearchResultData.copy(resultData));
					episodeList.put(resultData.getTitle(), resultData);
					// Records the output index of each merged row so that later members of the
					// group can find it by title.
					usedTitles.add(new Integer(dedupedList.size() - 1));
				} else {
					// compare time
					for (int h = 0; h < usedTitles.size(); h++) {
						int index = ((Integer) usedTitles.get(h)).intValue();
						int tcompare = ((SmartSearchResultData) dedupedList
								.get(index)).getTitle().compareToIgnoreCase(
								resultData.getTitle());
						if (tcompare == 0) {
							// A member with no air time clears the merged time. Once it is
							// cleared, the found.getAirTime() check keeps it null for the rest of
							// the group.
							if (resultData.getAirTime() == null) {
								found.setAirTime(null);
								((SmartSearchResultData) dedupedList.get(index))
										.setAirTime(null);
							} else if (found.getAirTime() != null
									&& found.getAirTime().getTime() > resultData
											.getAirTime().getTime()) {
								found.setAirTime(resultData.getAirTime());
								((SmartSearchResultData) dedupedList.get(index))
										.setAirTime(resultData.getAirTime());
							}
						}
					}
				}
			} else {
				dedupedList.add(resultData);
			}
		}
		return dedupedList;
	}

	/**
	 * Stores the search string even when no activity is attached, then returns without loading.
	 */
	private void startContentLoader(String searchValue) {
		searchString = searchValue;
		Bundle args = new Bundle();
		args.putString("smart_search_string", searchValue);
		args.putLong("smart_search_time", new Date().getTime());
		if (getActivity() == null) {
			return;
		}
		// initLoader reuses an existing loader with this id and delivers its last result, so the
		// new arguments only matter the first time the loader starts.
		getLoaderManager().initLoader(
				R.id.loader_gsws_search_content_by_category, args, this);
	}

	/**
	 * Shows only the progress bar and clears the cached lists, so the next displayResults rebuilds
	 * and re-sorts them. Arguments without search_type leave the spinner showing.
	 */
	private void loadFromArguments() {
		resultsList.setVisibility(View.GONE);
		noResultsText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		groupedResults = null;
		results = null;

		Bundle args = getArguments();
		if (args == null
				|| TextUtils.isEmpty(args.getString("search_type"))) {
			// Invalid argument.
			return;
		}

		if (args.get("program_title") != null) {

			programTitle = args.getString("program_title");
			headerText.setText(programTitle);
		}

		// search_value is read first as a result list. If it holds no list, the same key is read
		// as the search string for the loader.
		ArrayList<SmartSearchResultData> results = args
				.getParcelableArrayList("search_value");
		if (results == null) {
			// Get from argument name.
			String contentSearchValue = args.getString("search_value");
			startContentLoader(contentSearchValue);
		} else {
			List r = new ArrayList();
			r.addAll(results);
			filterResults(r);
			normalizeResults(r);
			displayResults(r);
		}
	}

	/**
	 * Maps each title to its results and keeps only titles with two or more results; results with
	 * an empty title are skipped. The first result of each kept title is marked selected, and
	 * single results are unmarked. Example: titles A, A, B give {A: [a1, a2]} with a1 selected,
	 * while B is dropped and unselected.
	 */
	private Map groupByTitle(List result) {
		List valueList = null;

		Map valueMap = new HashMap();

		for (int i = 0; i < result.size(); i++) {

			SmartSearchResultData tempResult = (SmartSearchResultData) result
					.get(i);
			String key = tempResult.getTitle();
			if (TextUtils.equals(key, "")) {
				continue;
			}
			if (valueMap.containsKey(key) == false) {

				tempResult.setSelected(true);
				valueList = new ArrayList();
				valueList.add(tempResult);
				valueMap.put(key, valueList);
			} else {
				valueList = (List) valueMap.get(key);
				valueList.add((SmartSearchResultData) result.get(i));
			}
		}
		// now remove all titles that have only one result
		Object[] keys = valueMap.keySet().toArray();
		for (int j = 0; j < keys.length; j++) {
			String key = keys[j].toString();
			List list = (List) valueMap.get(key);
			if (list.size() == 1) {
				((SmartSearchResultData) list.get(0)).setSelected(false);
				valueMap.remove(key);
			}
		}

		return valueMap;

	}

	/**
	 * Fills in defaults on first use (time column, date comparator, ascending) and shows the arrow
	 * for the active direction. It rebuilds, sorts and sections the rows only when results is
	 * null. It needs the views found in onActivityCreated.
	 */
	private void displayResults(List r) {

		groupedResults = groupByTitle(r);

		if (sortComparator == null) {
			sortComparator = new DateSortComparator();
		}

		if (currentArrow == null) {
			currentArrow = timeArrow;
		} else {
			// The saved arrow may belong to views from an earlier activity, so the live view with
			// the same id is fetched.
			currentArrow = (ImageView) getActivity().findViewById(
					currentArrow.getId());
		}

		currentArrow.setVisibility(View.VISIBLE);

		// Ascending shows the down arrow and descending the up arrow, the same mapping the header
		// handler uses.
		if (sortAscending) {
			currentArrow
					.setImageResource(R.drawable.searchresults_arrow_down);
		} else {
			currentArrow.setImageResource(R.drawable.searchresults_arrow_up);
		}

		if (sortField == null) {
			sortField = SectionType.TIME;
		}

		if (results == null) {

			results = mergeDuplicateTitles(groupedResults.keySet(), r);

			if (sortAscending) {

				// With a directional sort, the date comparator is told the direction itself.
				// Otherwise descending order comes from reversing the comparator.
				if (useDirectionalSort
						&& sortComparator instanceof DateSortComparator) {
					((DateSortComparator) sortComparator).setAscending(true);
				}
				Collections.sort(results, this.sortComparator);
			} else {
				if (useDirectionalSort
						&& sortComparator instanceof DateSortComparator) {

					((DateSortComparator) sortComparator).setAscending(false);
					Collections.sort(results, this.sortComparator);
				} else {
					Collections.sort(results,
							Collections.reverseOrder(sortComparator));
				}
			}

			// searchParams keeps its fields from any earlier display, whereas the header handler
			// builds a fresh one.
			searchParams.context = getActivity();
			searchParams.results = results;
			searchParams.searchKind = SearchKind.SUGGESTED_SEARCH_CATEGORY;
			searchParams.sectionType = sortField;
			searchParams.sectionMap = groupedResults;

			SearchSectionBuilder.buildSections(searchParams, getActivity()
					.getApplicationContext().getResources());
		}

		if (results.isEmpty()) {
			resultsList.setVisibility(View.GONE);
			noResultsText.setVisibility(View.VISIBLE);
		} else {
			resultsList.setVisibility(View.VISIBLE);
			noResultsText.setVisibility(View.GONE);
		}

		progressBar.setVisibility(View.GONE);

		// Headers were made unclickable when the loader was created and are enabled again once
		// results are shown.
		setHeadersClickable(true);

		ShowResultsAdapter adapter = new ShowResultsAdapter(searchParams);

		resultsList.setAdapter(adapter);
		resultsList.setOnItemClickListener(itemClickListener);

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectedResult = (SmartSearchResultData) parent.getAdapter()
					.getItem(position);

			// This branch is taken only when the tapped row's title is a grouped title. The group
			// is looked up by the text shown in the row view, and every member is unselected
			// before anything opens.
			if (groupedResults != null
					&& (groupedResults == null || groupedResults.keySet()
							.contains(selectedResult.getTitle()))) {

				String title = ((ShowResultsAdapter.ResultViewHolder) view
						.getTag()).titleView.getText().toString();

				List resultList = (List) groupedResults.get(title);

				Iterator itr = resultList.iterator();

				while (itr.hasNext()) {
					SmartSearchResultData resultData = (SmartSearchResultData) itr
							.next();
					resultData.setSelected(false);
				}
				// A listing fragment opens only when the row has an empty or "0" series id, or is
				// a sports match. Otherwise the tap only clears the selection flags.
				if (selectedResult == null
						|| TextUtils.isEmpty(selectedResult.getSeriesId())
						|| "0".equals(selectedResult.getSeriesId())
						|| SportsUtils.isSportsMatch(selectedResult.getTitle(),
								selectedResult.getMainCategory())) {

					SmartSearchResultsListingFragment fragment = new SmartSearchResultsListingFragment();

					// Passes the active comparator so the listing shows the same order.
					fragment.setSortComparator(sortComparator);

					Bundle b = new Bundle();
					b.putString("search_type",
							SearchKind.SUGGESTED_SEARCH_CATEGORY.name());

					b.putString("program_title", programTitle);

					b.putParcelableArrayList("search_value",
							(ArrayList) resultList);

					fragment.setArguments(b);

					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					transaction.replace(
							R.id.smart_search_results_listing_activity_content,
							fragment, TAG);

					// Adding the transaction to the back stack lets Back return to this list.
					transaction.addToBackStack(null);
					transaction.commit();
				}

			} else {

				// Rows that show the blocked-program title do nothing when tapped.
				if (selectedResult.getTitle().equals(
						getActivity().getResources().getString(
								R.string.guide_blocked_title))) {
					return;
				}

				Bundle b = new Bundle();

				b.putString("channel_id",
						String.valueOf(selectedResult.getChannelId()));

				GenericInfoLauncher.launchProgram(CommonDetail.class,
						getActivity(), selectedResult.getTmsProgramId(),
						selectedResult.getEpisodeTitle(), "", b, TAG);
			}
		}

	};

	/**
	 * Re-sorts the shared results list by the clicked column. sortField is reset to NONE first, so
	 * the title and season/episode columns produce no sections. Clicking the same header again
	 * flips that column's direction.
	 */
	private View.OnClickListener headerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			channelArrow.setVisibility(View.INVISIBLE);
			titleArrow.setVisibility(View.INVISIBLE);
			timeArrow.setVisibility(View.INVISIBLE);
			seasonEpisodeArrow.setVisibility(View.INVISIBLE);
			watchOnArrow.setVisibility(View.INVISIBLE);
			sortField = SectionType.NONE;
			if (v != selectedHeader) {

				selectedHeader.setSelected(false);
				v.setSelected(true);

				selectedHeader = v;

			}

			switch (v.getId()) {
			case R.id.smartsearchresults_subheaderbar_channel:
				currentArrow = channelArrow;

				channelAscending = !channelAscending;
				sortAscending = channelAscending;
				sortComparator = new ChannelComparator();
				sortField = SectionType.CHANNEL;
				break;
			case R.id.smartsearchresults_subheaderbar_title:

				currentArrow = titleArrow;
				titleAscending = !titleAscending;
				sortAscending = titleAscending;
				sortComparator = new TitleComparator2();
				break;

			case R.id.smartsearchresults_subheaderbar_time:
				currentArrow = timeArrow;
				timeAscending = !timeAscending;
				sortAscending = timeAscending;
				sortComparator = new DateSortComparator();
				sortField = SectionType.TIME;
				break;
			case R.id.smartsearchresults_subheaderbar_seasonepisode:
				currentArrow = seasonEpisodeArrow;
				seasonEpisodeAscending = !seasonEpisodeAscending;
				sortAscending = seasonEpisodeAscending;
				sortComparator = new AirDateComparator();
				break;
			case R.id.smartsearchresults_subheaderbar_watchon:
				currentArrow = watchOnArrow;
				watchOnAscending = !watchOnAscending;
				sortAscending = watchOnAscending;
				sortComparator = new DeviceComparator();
				sortField = SectionType.WATCH_ON;
				break;
			}

			// A channel sort is preceded by a date sort. Collections.sort is stable, so results on
			// the same channel stay in date order.
			if (sortComparator.getClass() == ChannelComparator.class) {
				Collections.sort(results, new DateSortComparator());
			}

			if (sortAscending) {
				currentArrow
						.setImageResource(R.drawable.searchresults_arrow_down);

				if (useDirectionalSort
						&& sortComparator instanceof DateSortComparator) {
					((DateSortComparator) sortComparator).setAscending(true);
				}
				Collections.sort(results, sortComparator);
			} else {
				currentArrow
						.setImageResource(R.drawable.searchresults_arrow_up);

				if (useDirectionalSort
						&& sortComparator instanceof DateSortComparator) {
					((DateSortComparator) sortComparator).setAscending(false);
					Collections.sort(results, sortComparator);
				} else {
					Collections.sort(results,
							Collections.reverseOrder(sortComparator));
				}
			}

			currentArrow.setVisibility(View.VISIBLE);

			// A fresh builder is used so that the sections match the new order and field.
			searchParams = new SearchSectionBuilder();
			searchParams.context = getActivity();
			searchParams.results = results;
			searchParams.searchKind = SearchKind.SUGGESTED_SEARCH_CATEGORY;
			searchParams.sectionType = sortField;
			searchParams.sectionMap = groupedResults;

			SearchSectionBuilder.buildSections(searchParams, getActivity()
					.getApplicationContext().getResources());

			// check for empty list after the sections have been built
			if (results.isEmpty()) {
				resultsList.setVisibility(View.GONE);
				noResultsText.setVisibility(View.VISIBLE);
			} else {
				resultsList.setVisibility(View.VISIBLE);
				noResultsText.setVisibility(View.GONE);
			}

			progressBar.setVisibility(View.GONE);

			ShowResultsAdapter adapter = new ShowResultsAdapter(searchParams);

			resultsList.setAdapter(adapter);
			resultsList.setOnItemClickListener(itemClickListener);

		}

	};

	/**
	 * Enables or disables all five column headers together; they stay disabled while a load is
	 * running.
	 */
	private void setHeadersClickable(boolean flag) {

		channelHeader.setClickable(flag);
		titleHeader.setClickable(flag);
		timeHeader.setClickable(flag);
		seasonEpisodeHeader.setClickable(flag);
		watchOnHeader.setClickable(flag);
	}

	@Override
	public void onLoadFinished(Loader loader, ChainedResult result) {
		getPrefs();
		switch (loader.getId()) {
		case R.id.loader_gsws_search_content_by_category:
			// A failed load returns without touching the views, so the progress bar stays visible.
			if (!result.isSuccess()) {
				return;
			}
			List<ContentBriefData> contents = ((ContentBriefResponse) result
					.getValue()).getContents();
			List contentList = new ArrayList();

			Iterator iter = contents.iterator();

			// Convert the content briefs into search results.
			while (iter.hasNext()) {
				contentList.add(SmartSearchResultData
						.fromContentBrief((ContentBriefData) iter.next()));
			}

			// Converted results go through the same pipeline as results supplied in the arguments.
			filterResults(contentList);
			normalizeResults(contentList);
			displayResults(contentList);
			break;
		default:
			throw new IllegalStateException("Unknown loader id "
					+ loader.getId());
		}
	}

	/**
	 * Splits on " - " and pluralises the second part, so "Drama - Movie" becomes ["Drama",
	 * "Movies"]. A string without the separator comes back as a one-element array.
	 */
	String[] splitSearchString(String searchString) {

		String[] tokens = searchString.split(" - ");
		if (tokens != null && tokens.length >= 2) {
			tokens[1] += "s"; // make plural
		}
		return tokens;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();

		headerText = (TextView) activity
				.findViewById(R.id.smartsearchresults_headertext);
		progressBar = activity.findViewById(R.id.progressBar);

		channelHeader = activity
				.findViewById(R.id.smartsearchresults_subheaderbar_channel);

		titleHeader = activity
				.findViewById(R.id.smartsearchresults_subheaderbar_title);

		timeHeader = activity
				.findViewById(R.id.smartsearchresults_subheaderbar_time);

		seasonEpisodeHeader = activity
				.findViewById(R.id.smartsearchresults_subheaderbar_seasonepisode);

		watchOnHeader = activity
				.findViewById(R.id.smartsearchresults_subheaderbar_watchon);

		channelArrow = (ImageView) activity
				.findViewById(R.id.smartsearchresults_subheaderbar_channel_arrow);

		titleArrow = (ImageView) activity
				.findViewById(R.id.smartsearchresults_subheaderbar_title_arrow);

		timeArrow = (ImageView) activity
				.findViewById(R.id.smartsearchresults_subheaderbar_time_arrow);

		seasonEpisodeArrow = (ImageView) activity
				.findViewById(R.id.smartsearchresults_subheaderbar_seasonepisode_arrow);

		watchOnArrow = (ImageView) activity
				.findViewById(R.id.smartsearchresults_subheaderbar_watchon_arrow);

		// All arrows start hidden; displayResults shows the one for the active column.
		channelArrow.setVisibility(View.INVISIBLE);

		titleArrow.setVisibility(View.INVISIBLE);

		seasonEpisodeArrow.setVisibility(View.INVISIBLE);

		watchOnArrow.setVisibility(View.INVISIBLE);

		timeArrow.setVisibility(View.INVISIBLE);

		// On recreation, the saved header is replaced by the new view with the same id, so the
		// highlighted column survives.
		if (selectedHeader == null) {
			selectedHeader = timeHeader;

		} else {
			selectedHeader = activity
					.findViewById(selectedHeader.getId());
		}

		selectedHeader.setSelected(true);

		channelHeader.setOnClickListener(headerClickListener);

		titleHeader.setOnClickListener(headerClickListener);

		timeHeader.setOnClickListener(headerClickListener);

		seasonEpisodeHeader.setOnClickListener(headerClickListener);

		watchOnHeader.setOnClickListener(headerClickListener);

		resultsList = (ListView) activity
				.findViewById(R.id.smartsearchresults_searchresults);
		noResultsText = (TextView) activity.findViewById(R.id.noResultsFound);

	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		AppPreferences prefs = getPrefs();
		switch (id) {

		case R.id.loader_gsws_search_content_by_category:
			// Headers stay disabled until displayResults runs.
			setHeadersClickable(false);
			String title = null;
			String category = null;
			String searchString = args.getString("smart_search_string");
			String[] searchStrings = splitSearchString(searchString);
			// There are three forms. "Title - Category" searches a title within the pluralised
			// category. An exact category name such as Sports searches the whole category.
			// Anything else is a title-only search.
			if (searchStrings != null && searchStrings.length > 1) {
				title = searchStrings[0];
				category = searchStrings[1];
			} else if (isCategoryName(searchString)) {
				title = null;
				category = searchString;

			} else {
				title = searchString;
				category = null;

			}

			return SearchLoader.newContentLoader(getActivity(),
					prefs.getHostSearch(), prefs.getCredentials(), category,
					title, 0, 200, prefs.isHideAdultTitles());

		default:
			throw new IllegalArgumentException(
					"Unable to create loader with id " + id);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning to this fragment reloads and re-sorts from the
		// arguments, then restores the scroll position saved in onStop.
		loadFromArguments();
		resultsList.setSelectionFromTop(scrollPosition, scrollOffset);

	}

	@Override
	public void onStop() {
		// Saves the first visible row and its top offset in pixels; an empty list saves offset 0.
		scrollPosition = resultsList.getFirstVisiblePosition();
		View v = resultsList.getChildAt(0);
		scrollOffset = (v == null) ? 0 : v.getTop();
		super.onStop();
	}

	/**
	 * Exact, case-sensitive match against categoryNames.
	 */
	private boolean isCategoryName(String strCategoryName) {
		return Arrays.asList(categoryNames).contains(strCategoryName);
	}

	@Override
	public void onLoaderReset(Loader loader) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout without attaching it to the container. Views are found later,
		// through the activity, in onActivityCreated.
		return inflater.inflate(
				R.layout.smart_search_results_listing_fragment, container,
				false);
	}
}
