/*
 * Shows a keyword search's results grouped into category rows (TV shows, movies, sports, adult,
 * all, channel), each with a listing count, and opens a results listing for the row that is
 * tapped. On activity creation it reads the required keyword argument and starts a group search
 * through the repository. On success, the callback hands the raw data and the main-looper handler
 * to a mapper task on the thread pool. The handler then takes the mapped list from the message,
 * stores it, builds and sorts the rows and binds them to the list. On failure, any rows are
 * cleared and the empty view is shown.
 */
package com.callevo.copilotcommercial.smartsearch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.commercialcommon.httpclients.requests.OttGroup;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;
import com.callevo.commercialcommon.lib.net.pgws3.model.GroupSearchData;
import com.callevo.commercialcommon.mappers.GroupSearchMapper;
import com.callevo.commercialcommon.repositories.GroupSearchRepository;
import com.callevo.commercialcommon.repositories.RepositoryCallback;
import com.callevo.commercialcommon.repositories.RepositoryFactory;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchResultsListingActivity;
import com.callevo.copilotcommercial.smartsearch.util.SearchKind;
import com.callevo.copilotcommercial.smartsearch.util.SmartSearchResultData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SmartSearchSuggestionsCategoryFragment extends BaseFragment {
	private ListView listView;
	private String keyword;
	/**
	 * Defaults to "KW" and is replaced only when the arguments carry a non-empty "search type".
	 */
	private String searchType = "KW";
	/**
	 * Null until the first result or failure arrives; the adapter is given this same list, so
	 * clearing it empties the shown rows.
	 */
	private List<CategoryItem> categories;
	private View progressBar;
	/**
	 * Full result list from the last handler message; the click listener filters it per category,
	 * so it is null before results arrive.
	 */
	private List<ContentBriefData> results;
	/**
	 * Created in onCreate on the main looper and set to null in onDestroy.
	 */
	private Handler handler;
    private GroupSearchRepository repository;

	private RepositoryCallback searchCallback = new RepositoryCallback() {
        public void handleGroupSearchData(GroupSearchData searchData) {
            // The fragment may already be detached when the search returns, and getString or
            // getActivity would then fail.
            if (!SmartSearchSuggestionsCategoryFragment.this.isAdded()) { return; }
            GroupSearchMapper.SearchResultTask searchResultTask = new GroupSearchMapper
                    .SearchResultTask(searchData, SmartSearchSuggestionsCategoryFragment.this.handler);
            // Mapping runs off the main thread; its outcome comes back through the handler built
            // in onCreate.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(searchResultTask);
        }

        @Override
        public void onFailure(Exception exception) {
            if (!SmartSearchSuggestionsCategoryFragment.this.isAdded()) { return; }
            // The adapter holds this same list, so clearing it and notifying removes every row.
            if (categories != null) categories.clear();
            BaseAdapter adapter = (BaseAdapter) listView.getAdapter();

            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            updateListVisibility();
        }

        @Override
        public void onSuccess(Object data) {
            handleGroupSearchData((GroupSearchData) data);
        }
    };

	/**
	 * Hides the progress bar, shows the list, and when there are no rows attaches the activity's
	 * empty view so the ListView shows that instead.
	 */
	private void updateListVisibility() {
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (categories == null || categories.size() == 0) {
			listView.setEmptyView(getActivity().findViewById(R.id.empty));
		}
	}

	/**
	 * Sort arbitrary categories by descending count
	 */
	private void sortByCount(List<SmartSearchSuggestionsCategoryFragment.CategoryItem> categories) {
		//Turn to array
		SmartSearchSuggestionsCategoryFragment.CategoryItem[] list = categories.toArray(new SmartSearchSuggestionsCategoryFragment.CategoryItem[0]);
		//Sort the array
		for (int i = 0; i < list.length; i++)
			for (int j = i; j < list.length; j++) {
				// Each outer pass swaps any later item with a larger count into slot i, so slot i
				// ends with the largest remaining count. For example, counts 2,5,3 become 5,2,3
				// and then 5,3,2.
				SmartSearchSuggestionsCategoryFragment.CategoryItem item1 = list[i];
				SmartSearchSuggestionsCategoryFragment.CategoryItem item2 = list[j];
				if (item1.getCount() < item2.getCount()) {
					list[i] = item2;
					list[j] = item1;
				}
			}
		// Refills the caller's own list, so the caller sees the sorted order in place.
		categories.clear();
		for(SmartSearchSuggestionsCategoryFragment.CategoryItem item : Arrays.asList(list)) {
			categories.add(item);
		}

	}

	// Count the unique titles per category and sort the categories by count
	private List<CategoryItem> buildCategories(List<ContentBriefData> list) {
		// The returned list gets the sorted rows copied into it.
		List<CategoryItem> categoryList = new ArrayList<CategoryItem>();

		// Keyed by title plus main category, so repeat airings of a title in one category count
		// once. For example, two entries for one show under the TV shows label give a count of 1.
		HashMap<String, String> keyCategoryStore = new HashMap<String, String>();
		int channelCategoryCount;
		List<SmartSearchResultData> channelCatergoryData = new ArrayList<SmartSearchResultData>();

		// Channel-category entries go to a separate list and are not deduplicated.
		for (ContentBriefData info : list) {
			if (info.isChannelCatergoryData()) {
				channelCatergoryData.add(SmartSearchResultData.fromContentBrief(info));
			} else {
				String key = info.getTitle() + info.getMainCategory(); //avoid duplicate title/alt-airing
				if (keyCategoryStore.containsKey(key) == false) {
					keyCategoryStore.put(key, info.getMainCategory());
				}
			}
		}
		channelCategoryCount = 0;
		if (channelCatergoryData.isEmpty() == false) {
			// The channel count is read after the application-wide filter runs on this list.
			DirectvApplication.filterSearchResults(channelCatergoryData);
			channelCategoryCount = channelCatergoryData.size();
		}

		int tvShowCount = 0;
		int movieCount = 0;
		int adultCount = 0;
		int sportCount = 0;
		int totalCount = 0;
		for (String category : keyCategoryStore.values()) {

			// A null category is skipped entirely and not even added to the total.
			if(category == null){
				continue;
			}

			if (category.equalsIgnoreCase(getString(R.string.smartsearchcategorytvshows))) {
				tvShowCount++;
			}
			else if (category.equalsIgnoreCase(getString(R.string.smartsearchcategorymovies))) {
				movieCount++;
			}
			else if (category.equalsIgnoreCase(getString(R.string.smartsearchcategoryadult))) {
				adultCount++;
			}
			else if (category.equalsIgnoreCase(getString(R.string.smartsearchcategorysports))) {
				sportCount++;
			}
			// Every non-null category counts here, including ones matching none of the four
			// labels. So 2 movies, 1 TV show and 1 other category give a total of 4.
			totalCount++;
		}

		//now we have the total counts for each category type, add to category list and sort.
		List<CategoryItem> unSortedCategoryList = new ArrayList<CategoryItem>();
		// Only non-zero counts get a row. Type codes are 1 TV shows, 2 movies, 3 adult, 4 sports,
		// 5 all, 6 channel, and the click switch depends on them. A count of 1 gets the singular
		// "Listing".
		if(movieCount > 0){
			if(movieCount > 1) {
			    unSortedCategoryList.add(new CategoryItem(2, getString(R.string.smartsearchcategorymovies), movieCount + " Listings", movieCount));
			} else {
			    unSortedCategoryList.add(new CategoryItem(2, getString(R.string.smartsearchcategorymovies), movieCount + " Listing", movieCount));
			}
		}

		if(tvShowCount > 0){
			if(tvShowCount > 1) {
			    unSortedCategoryList.add(new CategoryItem(1, getString(R.string.smartsearchcategorytvshows), tvShowCount + " Listings", tvShowCount));
			} else {
			    unSortedCategoryList.add(new CategoryItem(1, getString(R.string.smartsearchcategorytvshows), tvShowCount + " Listing", tvShowCount));
			}
		}

		if(sportCount > 0){
			if(sportCount > 1) {
			    unSortedCategoryList.add(new CategoryItem(4, getString(R.string.smartsearchcategorysports), sportCount + " Listings", sportCount));
			} else {
			    unSortedCategoryList.add(new CategoryItem(4, getString(R.string.smartsearchcategorysports), sportCount + " Listing", sportCount));
			}
		}

		if(adultCount > 0){
			if(adultCount > 1) {
			    unSortedCategoryList.add(new CategoryItem(3, getString(R.string.smartsearchcategoryadult), adultCount + " Listings", adultCount));
			} else {
			    unSortedCategoryList.add(new CategoryItem(3, getString(R.string.smartsearchcategoryadult), adultCount + " Listing", adultCount));
			}
		}

		if(totalCount > 0){
			if(totalCount > 1) {
			    unSortedCategoryList.add(new CategoryItem(5, getString(R.string.smartsearchcategoryall), totalCount + " Listings", totalCount));
			} else {
			    unSortedCategoryList.add(new CategoryItem(5, getString(R.string.smartsearchcategoryall), totalCount + " Listing", totalCount));
			}
		}

		if(channelCategoryCount > 0){
			if(channelCategoryCount > 1) {
			    unSortedCategoryList.add(new CategoryItem(6, getString(R.string.smartsearchcategorychannel), channelCategoryCount + " Listings", channelCategoryCount));
			} else {
			    unSortedCategoryList.add(new CategoryItem(6, getString(R.string.smartsearchcategorychannel), channelCategoryCount + " Listing", channelCategoryCount));
			}
		}

		// Rows end up in descending count order. The channel row is not part of the total, so it
		// can rank above "All".
		sortByCount(unSortedCategoryList);
		for(CategoryItem item : unSortedCategoryList) {
			categoryList.add(item);
		}
		return categoryList;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both views are looked up in the activity, so the fragment layout from onCreateView must
		// already be attached.
		progressBar = getActivity().findViewById(R.id.progressBar);
		listView = (ListView) getActivity().findViewById(R.id.smart_search_category_fragment_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String category = "";
				// The tag is the holder set in getView; its type identifies the tapped row.
				CategoryAdapter.ViewHolder viewHolder = (CategoryAdapter.ViewHolder) view.getTag();

				switch (viewHolder.type) {
					case 1:
						category = getString(R.string.smartsearchcategorytvshows);
						break;
					case 2:
						category = getString(R.string.smartsearchcategorymovies);
						break;
					case 3:
						category = getString(R.string.smartsearchcategoryadult);
						break;
					case 4:
						category = getString(R.string.smartsearchcategorysports);
						break;
					case 5:
						// An empty category makes the filter below match every non-channel entry.
						category = "";
						break;
					case 6:
						category = getString(R.string.smartsearchcategorychannel);
						break;
				}

				List<SmartSearchResultData> searchData = new ArrayList<SmartSearchResultData>();

				// The channel row keeps only channel entries. Other rows keep non-channel entries
				// whose main category equals the label exactly, case included, since
				// TextUtils.equals is used. Entries are not deduplicated, so the list can be
				// longer than the row's count.
				for (ContentBriefData data : results) {
					if(viewHolder.type == 6) {
						if (data.isChannelCatergoryData())
						    searchData.add(SmartSearchResultData.fromContentBrief(data));
					}
					else if (TextUtils.isEmpty(category) || TextUtils.equals(data.getMainCategory(), category)) {
						if( false == data.isChannelCatergoryData())
						    searchData.add(SmartSearchResultData.fromContentBrief(data));
					}
				}

				Intent i = new Intent(getActivity(), SmartSearchResultsListingActivity.class);

				if (viewHolder.type == 6) {
					i.putExtra("search_type", SearchKind.SUGGESTED_SEARCH_CHANNEL_CATEGORY.name());
				} else {
					i.putExtra("search_type", SearchKind.SUGGESTED_SEARCH_CATEGORY.name());
				}
				// The cast holds because searchData was created as an ArrayList.
				i.putParcelableArrayListExtra("search_value", (ArrayList<SmartSearchResultData>) searchData);

				String searchCategory = TextUtils.isEmpty(category) ? getString(R.string.smartsearchcategoryall) : category;
				// For the keyword news on the All row, the title is the quoted keyword, a comma,
				// then the all-categories label.
				i.putExtra("program_title", "\"" + keyword + "\", " + searchCategory);
				startActivity(i);
			}
		});
		Bundle args = getArguments();
		// A missing or empty keyword throws, after the click listener is already attached.
		if (args == null || TextUtils.isEmpty(args.getString("keyword"))) {
			throw new IllegalArgumentException("Must supply keyword argument");
		}

		keyword = args.getString("keyword");
		if (!TextUtils.isEmpty(args.getString("search type"))) {
			searchType = args.getString("search type");
		}

        final AppPreferences appPreferences = DirectvApplication.getInstance2().getPrefs();
        boolean hasParentalPinAlreadyVerified = appPreferences.isParentalLocked();
        List<OttGroup> ottGroups = new ArrayList<OttGroup>();
        // Hulu is the only group that can be added; the boolean passed after true is whether any
        // group was added.
        if (appPreferences.isHuluPlusIncluded()) { ottGroups.add(OttGroup.HULU); }
        // Results arrive through searchCallback, which may run after the fragment is detached and
        // so checks isAdded.
        repository.searchGroups(appPreferences.getHostSearch(),
                appPreferences.getCredentials(), hasParentalPinAlreadyVerified, true, ottGroups.size() > 0,
                ottGroups, false, args.getString("keyword"), false, searchCallback);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Created here so it exists before onActivityCreated starts the search.
        repository = RepositoryFactory.getGroupSearchRepository();

		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
                // Returning true consumes the message even when the fragment is detached and
                // nothing is updated.
                if (!SmartSearchSuggestionsCategoryFragment.this.isAdded()) { return true; }

				// Unchecked cast; the message object must be the mapped List of ContentBriefData.
				SmartSearchSuggestionsCategoryFragment.this.results = (List<ContentBriefData>) message.obj;
				SmartSearchSuggestionsCategoryFragment.this.categories = buildCategories(SmartSearchSuggestionsCategoryFragment.this.results);
				SmartSearchSuggestionsCategoryFragment.this.listView
                        .setAdapter(new CategoryAdapter(getActivity(), SmartSearchSuggestionsCategoryFragment.this.categories));

				updateListVisibility();
				return true;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Cancels the repository's outstanding requests when the fragment goes away.
        repository.cancelRequests();
        handler = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.smart_search_category_fragment, container, false);
	}

		/**
		 * Binds category rows to a two-line item layout and recycles row views through a holder
		 * stored as the view tag.
		 */
		private class CategoryAdapter extends ArrayAdapter<CategoryItem> {

		private Activity activity;
		private List<CategoryItem> items;

		private class ViewHolder {
			public int type;
			public TextView searchText;
			public TextView categoryText;
		}

		public CategoryAdapter(Activity activity, List<CategoryItem> items) {
			super(activity, R.layout.simplelistitem1, items);
			this.items = items;
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			// A view is inflated only when there is none to reuse; a reused view keeps the holder
			// from its tag.
			if (v == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				v = inflater.inflate(R.layout.simplelistitem1, null);
				holder = new ViewHolder();
				holder.searchText = (TextView) v.findViewById(R.id.TextSearch);
				holder.categoryText = (TextView) v.findViewById(R.id.TextCategory);
				v.setTag(holder);

			}

			ColorStateList state = activity.getResources().getColorStateList(R.color.listview_black_color_selector);
			holder = (ViewHolder) v.getTag();
			holder.searchText.setTextColor(state);
			holder.searchText.setText(Html.fromHtml(items.get(position).getTitle()));
			// Reset on every bind because a recycled holder still carries the previous row's type,
			// which the click listener reads.
			holder.type = items.get(position).getType();
			holder.categoryText.setTextColor(state);
			holder.categoryText.setText(Html.fromHtml(items.get(position).getSubtitle()));
			return v;
		}
	}

	/**
	 * One row: a type code for the click filter, a label, the count text shown as the subtitle,
	 * and the numeric count used for sorting.
	 */
	private class CategoryItem {
		private int type;
		private String title;
		private String subtitle;
		private int count;

		CategoryItem(int type, String title, String subtitle, int count) {
			this.type = type;
			this.title = title;
			this.subtitle = subtitle;
			this.count = count;
		}

		public String getTitle() {
			return title;
		}

		public int getCount() {
			return count;
		}

		public int getType() {
			return type;
		}

		public String getSubtitle() {
			return subtitle;
		}

	}
}
