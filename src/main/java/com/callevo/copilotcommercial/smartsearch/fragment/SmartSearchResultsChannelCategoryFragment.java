/*
 * Shows a list of channel results passed in through the fragment arguments, and opens a listing
 * for the channel the user picks. Once the activity is created, it finds its views, shows the
 * progress bar, copies and filters the parcelable result list, and binds it through a
 * ChannelResultsAdapter built on a shared SearchSectionBuilder. A click puts a listing fragment,
 * given the channel id and the sort comparator, into the listing activity content under the
 * results category tag, with a back stack entry.
 */
package com.callevo.copilotcommercial.smartsearch.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchResultsListingActivity;
import com.callevo.copilotcommercial.smartsearch.util.ChannelResultsAdapter;
import com.callevo.copilotcommercial.smartsearch.util.SearchKind;
import com.callevo.copilotcommercial.smartsearch.util.SearchSectionBuilder;
import com.callevo.copilotcommercial.smartsearch.util.SmartSearchResultData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SmartSearchResultsChannelCategoryFragment extends BaseFragment
{
	private 	TextView	noResultsView;
	private 	ListView	resultsList;
	private		View		progressView;

	private		String		programTitle;
	/**
	 * Package-private and null at first. Each listing fragment opened from this list is given this
	 * comparator.
	 */
	Comparator			    sortComparator			=	null;
	/**
	 * Shared model that the adapter reads. loadResults and showResults fill in its context,
	 * results and parental lock flag before an adapter is made.
	 */
	SearchSectionBuilder   resultsModel			=	new SearchSectionBuilder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.smart_search_results_channel_listing_fragment, container, false);

        return view;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Activity a = getActivity();
		// Views are looked up in the whole activity hierarchy, which includes this fragment's
		// inflated layout once it is attached.
		progressView = a.findViewById(R.id.progressBar);
        resultsList = (ListView) a.findViewById(R.id.smartsearchresults_searchresults);
        noResultsView = (TextView) a.findViewById(R.id.noResultsFound);

        loadResults();
	}

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id)
        {
			Activity a = getActivity();
			// Only the listing activity is told to record event metrics. Under any other host, the
			// click still opens the listing.
			if(a instanceof SmartSearchResultsListingActivity)
			{
				((SmartSearchResultsListingActivity) a).setDoEventMetrics(true);
			}
            SmartSearchResultsListingFragment fragment = new SmartSearchResultsListingFragment();

            SmartSearchResultData smartSearchResults = (SmartSearchResultData) l.getAdapter().getItem(position);
            fragment.setSortComparator(sortComparator);

            Bundle extras = new Bundle();
            extras.putString("search_type", SearchKind.SUGGESTED_SEARCH_CHANNEL.name());
            // The channel id becomes a string by concatenation, so a channel id of 245 reaches the
            // listing as "245" under search_value, along with the channel search kind.
            extras.putString("search_value", smartSearchResults.getChannelId()+"");

            // set our search criteria
            fragment.setArguments(extras);

            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            // Under a SmartSearchAbsActivity host, this tag makes the back button pop the listing
            // instead of leaving the activity.
            fragTran.replace(R.id.smart_search_results_listing_activity_content, fragment, SmartSearchResultsCategoryFragment.TAG);
            fragTran.addToBackStack(null);
            fragTran.commit();
        }

    };

    private void loadResults() {
        // The list and the empty message stay hidden, with the progress bar shown, until
        // showResults decides what to show.
        resultsList.setVisibility(View.GONE);
        noResultsView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
	    resultsModel.context = getActivity();
	    resultsModel.enabled = getPrefs().isParentalLocked();

        Bundle extras = getArguments();
		// With no arguments or an empty search_type, the progress bar stays visible and no adapter
		// is set.
		if ((extras != null) && !TextUtils.isEmpty(extras.getString("search_type")))
		{
			// programTitle is overwritten only when the key is present.
			if(extras.get("program_title") != null)
			{
				programTitle = extras.getString("program_title");
			}
            @SuppressWarnings("unchecked")
            ArrayList<SmartSearchResultData> results =
                    extras.getParcelableArrayList("search_value");
            // A missing result list is treated as empty, which leads to the no results message.
            if (results == null) {
                results = new ArrayList<>();
            }
			// The results are copied into a new list before filtering, so changes made to newList
			// do not reach the list stored in the arguments.
			List<SmartSearchResultData> newList = new ArrayList<>();
			newList.addAll(results);

			// Filter the incoming list
			DirectvApplication.filterSearchResults(newList);

			showResults(newList);
        }
    }

	/**
	 * Chooses between the list and the no results message from the filtered size. An adapter and a
	 * click listener are set even when the list is empty.
	 */
	private void showResults(List results) {
		if (results.isEmpty()) {
			resultsList.setVisibility(View.GONE);
			noResultsView.setVisibility(View.VISIBLE);
		} else {
			resultsList.setVisibility(View.VISIBLE);
			noResultsView.setVisibility(View.GONE);
		}
		    resultsModel.context = getActivity();
		    resultsModel.results = results;
		    // The parental lock state is read again here, as in loadResults, so the adapter sees
		    // the current preference.
		    resultsModel.enabled = getPrefs().isParentalLocked();
		progressView.setVisibility(View.GONE);
		    resultsList.setAdapter(new ChannelResultsAdapter(resultsModel));
		    resultsList.setOnItemClickListener(itemClickListener);
	}

}
