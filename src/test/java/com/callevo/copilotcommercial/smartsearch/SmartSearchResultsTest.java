/*
 * Starts SmartSearchSuggestionsActivity, gets its suggestions fragment by tag, and hands it one
 * SearchResultData through setResults before showResults renders it. The first row of the
 * activity's list must then show the result's content text.
 */
package com.callevo.copilotcommercial.smartsearch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws3.model.EntityData;
import com.callevo.commercialcommon.lib.net.pgws3.model.SearchResultData;
import com.callevo.copilotcommercial.ApplicationCase;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchSuggestionsActivity;
import com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchSuggestionsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The suggestions list as the search screen shows the suggestions its request answered.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSearchResultsTest extends ApplicationCase {

    @Test
    public void suggestionWithoutEntitiesShowsItsContent() {
        Activity search = Robolectric.buildActivity(SmartSearchSuggestionsActivity.class).setup().get();
        SmartSearchSuggestionsFragment fragment = (SmartSearchSuggestionsFragment)
                search.getFragmentManager().findFragmentByTag("smart_search_suggestions_fragment");
        // A suggestion of kind 1 with content "Harbor Lights", match length 6 and an empty entity
        // list, the case in which the row shows the content itself.
        SearchResultData show = new SearchResultData();
        show.setKind(1);
        show.setContent("Harbor Lights");
        show.setMatchLength(6);
        show.setEntity(new ArrayList<EntityData>());
        List results = new ArrayList();
        results.add(show);
        fragment.setResults(results);
        fragment.showResults();

        ListView list = (ListView) search.findViewById(R.id.listOfSmartSearches);
        // The row is built straight from the adapter, so the check does not depend on the list
        // laying out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Harbor Lights", ((TextView) row.findViewById(R.id.TextSearch)).getText().toString());
    }
}
