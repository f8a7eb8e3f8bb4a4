/*
 * Hosts the text entry fragment from the layout and a suggestions fragment in a content container,
 * and passes text and category events between them. Text changes reach the suggestions fragment
 * through onTextEntry and onTextReset. displayCategories copies a query into the text entry and
 * swaps a category fragment in over the suggestions with a back stack entry, which the next text
 * event pops. Both fragment fields are filled in onCreate, and the listener methods use them
 * without null checks.
 */
package com.callevo.copilotcommercial.smartsearch.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchSuggestionsCategoryFragment;
import com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchSuggestionsFragment;
import com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchTextEntryFragment;
import com.callevo.copilotcommercial.smartsearch.util.CategoryListener;
import com.callevo.copilotcommercial.smartsearch.util.SearchTextListener;

/**
 * This activity shows two fragments. The topmost fragment
 * {@link com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchTextEntryFragment}
 * provides the user with text entry.
 *
 * The secondary fragment
 * {@link com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchSuggestionsFragment}
 * shows suggestions based upon the term entered.
 *
 */
public class SmartSearchSuggestionsActivity extends BaseActivity
        implements SearchTextListener, CategoryListener {
    private SmartSearchTextEntryFragment mSmartSearchTextEntryFragment;
    private SmartSearchSuggestionsFragment mSmartSearchSuggestionsFragment;
    /**
     * With this tag, a recreated activity can find the suggestions fragment the fragment manager
     * restored.
     */
    private static final String SUGGESTIONS_FRAGMENT_TAG = "smart_search_suggestions_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutResource;

        // The isTablet boolean picks the tablet or phone layout. Each one is expected to hold the
        // text entry fragment id and the content container id used below.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutResource = R.layout.smart_search_suggestions_activity;
        } else {
            layoutResource = R.layout.smart_search_suggestions_phone_activity;
        }

        setContentView(layoutResource);

        FragmentManager fragMgr = getFragmentManager();

        // This fragment is found by id after setContentView and is never added in this class, so
        // the layout has to provide it.
        mSmartSearchTextEntryFragment = (SmartSearchTextEntryFragment)
                fragMgr.findFragmentById(R.id.smart_search_suggestions_activity_text_entry_fragment);

        // A suggestions fragment restored by the fragment manager is reused; otherwise a new one
        // is created and added to the content container.
        mSmartSearchSuggestionsFragment = (SmartSearchSuggestionsFragment)
                fragMgr.findFragmentByTag(SUGGESTIONS_FRAGMENT_TAG);

        // Without this check, a recreated activity would add a second suggestions fragment over
        // the restored one.
        if (mSmartSearchSuggestionsFragment == null) {
            mSmartSearchSuggestionsFragment = new SmartSearchSuggestionsFragment();

            FragmentTransaction fragTran = fragMgr.beginTransaction();
            fragTran.add(R.id.smart_search_suggestions_activity_content, mSmartSearchSuggestionsFragment,
                    SUGGESTIONS_FRAGMENT_TAG);
            fragTran.commit();
        }
    }

    /**
     * Popping first drops a category fragment pushed by displayCategories, so typing puts the
     * suggestions back in the content area. When there is no back stack entry, the pop does
     * nothing.
     */
    @Override
    public void onTextEntry(String queryText) {
        FragmentManager fragMgr = getFragmentManager();
        fragMgr.popBackStack();
        mSmartSearchSuggestionsFragment.onSearchTextChanged(queryText);
    }

    @Override
    public void onTextReset() {
        mSmartSearchSuggestionsFragment.onSearchTextChanged("");

        FragmentManager fragMgr = getFragmentManager();
        fragMgr.popBackStack();
    }

    @Override
    public void displayCategories(String queryText) {
        mSmartSearchTextEntryFragment.setQuery(queryText);

        // need to create our Category fragment so we can pass the query text
        SmartSearchSuggestionsCategoryFragment categoryFragment = new SmartSearchSuggestionsCategoryFragment();
        Bundle args = new Bundle();
        // The category fragment gets the query only through this "keyword" argument.
        args.putString("keyword", queryText);
        categoryFragment.setArguments(args);


        FragmentManager fragMgr = getFragmentManager();
        FragmentTransaction fragTran = fragMgr.beginTransaction();
        fragTran.replace(R.id.smart_search_suggestions_activity_content, categoryFragment);
        fragTran.addToBackStack(null);
        fragTran.commit();
    }
}
