package com.callevo.copilotcommercial.smartsearch.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchResultsCategoryFragment;
import com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchResultsChannelCategoryFragment;
import com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchResultsListingFragment;
import com.callevo.copilotcommercial.smartsearch.util.SearchKind;

/**
 * This activity shows the results of a search picked on the suggestions screen. The search_type
 * extra (a {@link SearchKind} name) picks the fragment: a channel category lists the channels, a
 * category lists the results grouped by title, and any other kind lists the airings in a
 * {@link SmartSearchResultsListingFragment}. The extras (search_type, search_value,
 * program_title) become the fragment's arguments.
 */
public class SmartSearchResultsListingActivity extends SmartSearchAbsActivity {

    public static final String SEARCH_TYPE = "search_type";

    /**
     * Set once the user has picked a result on this screen.
     */
    private boolean doEventMetrics = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_search_results_listing_activity);
        if (savedInstanceState == null) {
            setupFragment(getIntent().getExtras());
        }
    }

    /**
     * Puts the fragment for the search type into the content container.
     *
     * @param extras    Intent arguments, handed on to the fragment
     */
    protected void setupFragment(Bundle extras) {
        String searchType = (extras != null) ? extras.getString(SEARCH_TYPE) : null;
        Fragment fragment;

        if (SearchKind.SUGGESTED_SEARCH_CHANNEL_CATEGORY.name().equals(searchType)) {
            fragment = new SmartSearchResultsChannelCategoryFragment();
        } else if (SearchKind.SUGGESTED_SEARCH_CATEGORY.name().equals(searchType)) {
            fragment = new SmartSearchResultsCategoryFragment();
        } else {
            fragment = new SmartSearchResultsListingFragment();
        }
        fragment.setArguments(extras);

        FragmentManager fragMgr = getFragmentManager();
        FragmentTransaction fragTran = fragMgr.beginTransaction();
        // The first fragment gets no tag, so the back button leaves the activity from it; the
        // listings pushed over it carry SmartSearchResultsCategoryFragment.TAG.
        fragTran.replace(R.id.smart_search_results_listing_activity_content, fragment);
        fragTran.commit();
    }

    public void setDoEventMetrics(boolean doEventMetrics) {
        this.doEventMetrics = doEventMetrics;
    }
}
