/*
 * Drives the search screen the header's search button opens, end to end, under Robolectric. Each
 * test starts signed in on that suggestions screen, except where it builds a fresh one. It types
 * text, finds and taps rows by binding them through the list's own adapter, and follows the
 * started activities with next. It then checks the headers and rows the results, category and
 * person screens show, and that the recent-search history survives taps, deletes and screen
 * recreation. Dialogs are answered through ShadowAlertDialog, and asynchronous lists are awaited
 * with waitFor rather than assumed ready.
 */
package com.callevo.copilotcommercial.smartsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchResultsListingActivity;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchResultsPersonActivity;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchSuggestionsActivity;
import com.callevo.copilotcommercial.smartsearch.fragment.SmartSearchResultsListingFragment;
import com.callevo.copilotcommercial.smartsearch.util.LabeledSearchKey;
import com.callevo.copilotcommercial.smartsearch.util.SearchKind;
import com.callevo.copilotcommercial.smartsearch.util.SmartSearchResultData;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Search from the header button: type-ahead suggestions from the services stand-in, the recent
 * searches they leave, the keyword category picker, and the results, category and person screens
 * a suggestion opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSearchTest extends ShellSteps {

    /**
     * The suggestions screen under test; tests that rebuild or recreate it reassign this, so type
     * always writes to the latest instance.
     */
    private Activity search;

    @Before
    public void openSearch() throws Exception {
        signIn();
        Activity main = openMain();
        main.findViewById(R.id.btnSearch).performClick();
        // next returns the activity the given one started; the instanceof check fails fast if the
        // button opened anything else.
        search = next(main);
        assertTrue(search instanceof SmartSearchSuggestionsActivity);
    }

    /**
     * Each call replaces the whole query rather than appending, so a second call tests that only
     * the latest text drives the suggestions. The list is looked up again each time, but it is the
     * same view for the same screen.
     */
    private ListView type(String text) {
        ((EditText) search.findViewById(R.id.smart_search_text_entry_fragment_query)).setText(text);
        return (ListView) search.findViewById(R.id.listOfSmartSearches);
    }

    /** The position of the row titled with the text, after the list has it. */
    private static int row(final ListView list, final String text) {
        // A one-slot array because the lambda cannot assign a local; it stays -1 until a row with
        // exactly that title is seen.
        final int[] found = { -1 };
        waitFor(() -> {
            // The adapter is re-read on every pass because results may arrive or be replaced while
            // waiting; a null adapter counts as no rows yet.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View view = list.getAdapter().getView(i, null, list);
                // Rows without a TextSearch view, such as a footer, are skipped by the null check
                // rather than failing the cast.
                TextView title = (TextView) view.findViewById(R.id.TextSearch);
                if (title != null && title.getText().toString().equals(text)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the row at the position, bound as the list's adapter binds it. */
    private static void tap(ListView list, int position) {
        // The row is bound fresh instead of taken from the list's children, so the tap works
        // whether or not the list has been laid out on screen.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    private static void confirm() {
        // Presses the positive button of the most recently shown alert dialog; a test must call
        // this right after the action that opens the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted to the main thread, so the list has changed
        // before the next assertion reads it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static View view(final Activity activity, final int id) {
        // Waits until the view exists, since fragments can add it after the activity is set up.
        waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void suggestsAsYouTypeAndOnlyForTheLastText() throws Exception {
        // The first text is typed only to be superseded; its Midnight results must not leak into
        // the list for the second text.
        type("midni");
        ListView list = type("harbor");
        int position = row(list, "Harbor Lights");
        View view = list.getAdapter().getView(position, null, list);
        // The category label of the matched row identifies the suggestion's kind.
        assertEquals("Show", text(view, R.id.TextCategory));
        assertEquals(View.VISIBLE, list.getVisibility());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TextSearch);
            // Checks every row, not just the first, so any late result for the first text fails
            // the test.
            assertFalse(title != null && title.getText().toString().contains("Midnight"));
        }

        // A text that matches nothing leaves no suggestion.
        type("qqxz");
        // The wait holds the list reference from the second text; it passes once the adapter
        // empties.
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void recentSearchesAreAddedDeletedAndCleared() throws Exception {
        ListView suggestions = type("harbor");
        // This tap records the first recent search; the results screen it opens is only checked
        // for type.
        tap(suggestions, row(suggestions, "Harbor Lights"));
        Activity results = next(search);
        assertTrue(results instanceof SmartSearchResultsListingActivity);
        // Typing again on the old suggestions screen still works because search was not replaced,
        // and this second tap records a newer entry.
        type("Jonah");
        tap(suggestions, row(suggestions, "Jonah Price"));

        // A newly built screen reads the saved history, so the recent list reflects both taps.
        search = Robolectric.buildActivity(SmartSearchSuggestionsActivity.class).setup().get();
        final ListView recent = (ListView) search.findViewById(R.id.listOfRecentSearches);
        // Newest first, then the clear-all footer.
        assertEquals(3, recent.getAdapter().getCount());
        assertEquals("Jonah Price", text(recent.getAdapter().getView(0, null, recent), R.id.TextSearch));
        assertEquals("Harbor Lights", text(recent.getAdapter().getView(1, null, recent), R.id.TextSearch));

        View first = recent.getAdapter().getView(0, null, recent);
        // Invokes the long-click listener directly, which asks to delete that entry; confirm
        // accepts the dialog.
        recent.getOnItemLongClickListener().onItemLongClick(recent, first, 0, 0);
        confirm();
        // Deleting the newest entry leaves the older search and the footer.
        assertEquals(2, recent.getAdapter().getCount());
        assertEquals("Harbor Lights", text(recent.getAdapter().getView(0, null, recent), R.id.TextSearch));

        ((View) recent.getAdapter().getItem(1)).findViewById(R.id.footer).performClick();
        confirm();
        assertEquals(1, recent.getAdapter().getCount());
        // After clearing, only the footer remains.
        assertTrue(recent.getAdapter().getItem(0) instanceof View);
    }

    @Test
    public void backFromAResultShowsTheRecentSearches() throws Exception {
        // Built through a controller so the same instance can be driven through its lifecycle
        // below.
        ActivityController<SmartSearchSuggestionsActivity> controller =
                Robolectric.buildActivity(SmartSearchSuggestionsActivity.class).setup();
        search = controller.get();
        ListView suggestions = type("harbor");
        tap(suggestions, row(suggestions, "Harbor Lights"));
        assertTrue(next(search) instanceof SmartSearchResultsListingActivity);

        // Back: the search screen comes out of the background.
        controller.pause().stop().restart().resume();
        ListView recent = (ListView) search.findViewById(R.id.listOfRecentSearches);
        assertTrue(recent.isShown());
        assertEquals("Harbor Lights", text(recent.getAdapter().getView(0, null, recent), R.id.TextSearch));
    }

    @Test
    public void keywordOpensTheCategoryPickerAndACategoryListsItsTitles() throws Exception {
        // A keyword search saved in the history (kind 6) opens the categories of the keyword.
        List<LabeledSearchKey> history = new ArrayList<>();
        // Only the second field and the kind are set; the other fields are empty strings.
        history.add(new LabeledSearchKey("", "DRMA", 6, "", ""));
        // The history is written in the same serialized list form the screen reads, under a file
        // name tied to the signed-in account; mode 0 is private to the app.
        try (ObjectOutputStream out = new ObjectOutputStream(search.openFileOutput("search_demo@example.com", 0))) {
            out.writeObject(history);
        }
        // Rebuilt so the new screen loads the written history as its recent list.
        search = Robolectric.buildActivity(SmartSearchSuggestionsActivity.class).setup().get();
        ListView recent = (ListView) search.findViewById(R.id.listOfRecentSearches);
        // Row 0 is the only history entry, so tapping it starts the keyword search.
        tap(recent, 0);

        final ListView categories = (ListView) view(search, R.id.smart_search_category_fragment_list);
        // The category list fills asynchronously, so the wait needs both a set adapter and at
        // least one row.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        // The guide search finds by channel name: Drama Network airs two shows and a movie. All
        // first, then by count.
        assertEquals("All", text(categories.getAdapter().getView(0, null, categories), R.id.TextSearch));
        assertEquals("3 Listings", text(categories.getAdapter().getView(0, null, categories), R.id.TextCategory));
        assertEquals("TV Shows", text(categories.getAdapter().getView(1, null, categories), R.id.TextSearch));
        assertEquals("2 Listings", text(categories.getAdapter().getView(1, null, categories), R.id.TextCategory));
        // With one match the count uses the singular "Listing".
        assertEquals("1 Listing", text(categories.getAdapter().getView(2, null, categories), R.id.TextCategory));

        // Row 1 is TV Shows, so the next screen lists only those two titles.
        tap(categories, 1);
        Activity shows = next(search);
        final ListView list = (ListView) view(shows, R.id.smartsearchresults_searchresults);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The header quotes the keyword and then names the category, separated by a comma.
        assertEquals("\"DRMA\", TV Shows", text(shows.getWindow().getDecorView(), R.id.smartsearchresults_headertext));

        // A row opens the detail screen of its program.
        tap(list, 0);
        // Only the class of the started intent is checked, not its extras.
        assertEquals(CommonDetail.class.getName(),
                org.robolectric.Shadows.shadowOf(shows).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keywordWithoutResultsShowsNoCategory() throws Exception {
        ((SmartSearchSuggestionsActivity) search).displayCategories("qqxz");
        final View empty = view(search, R.id.empty);
        // The empty view may exist before it is shown, so the wait is on its visibility, not its
        // presence.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void channelSearchListsItsScheduleSortedByTheHeaders() throws Exception {
        ListView suggestions = type("Sports Net 2");
        tap(suggestions, row(suggestions, "Sports Net 2"));
        Activity results = next(search);
        final ListView list = (ListView) results.findViewById(R.id.smartsearchresults_searchresults);
        // More than three rows ensures there are airings across several days for the section check
        // below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        assertEquals("Sports Net 2", ((TextView) results.findViewById(R.id.smartsearchresults_headertext)).getText().toString());
        // Sorted by time, in sections by the day of the airings' air time.
        View first = list.getAdapter().getView(0, null, list);
        // The first bound row carries both its section header and its airing, so both texts come
        // from the same view.
        assertEquals("On Today", text(first, R.id.smartsearchresultsheaderrow_headertitle));
        assertEquals("212", text(first, R.id.smartsearchresultsrow_channel));
        StringBuilder sections = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView header = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.smartsearchresultsheaderrow_headertitle);
            // Rows without a section header add nothing; the result reads, for example, "On
            // Today|On Tomorrow|On ...", in list order.
            sections.append(header != null ? header.getText() + "|" : "");
        }
        assertTrue(sections.toString(), sections.toString().startsWith("On Today|On Tomorrow|On "));

        // Clicking the title column header sorts by title; the arrow and the selected state show
        // which column is active.
        results.findViewById(R.id.smartsearchresults_subheaderbar_title).performClick();
        assertEquals(View.VISIBLE, results.findViewById(R.id.smartsearchresults_subheaderbar_title_arrow).getVisibility());
        assertTrue(results.findViewById(R.id.smartsearchresults_subheaderbar_title).isSelected());
        String top = text(list.getAdapter().getView(0, null, list), R.id.smartsearchresultsrow_title);
        String bottom = text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), R.id.smartsearchresultsrow_title);
        // The first click on a column sorts it descending.
        assertTrue(top + " / " + bottom, top.compareToIgnoreCase(bottom) >= 0);

        tap(list, 0);
        assertEquals(CommonDetail.class.getName(),
                org.robolectric.Shadows.shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categorySuggestionListsTheContentOfTheCategory() throws Exception {
        ListView suggestions = type("Drama");
        tap(suggestions, row(suggestions, "Drama"));
        Activity results = next(search);
        // Opening results from a category suggestion finishes the suggestions screen.
        assertTrue(search.isFinishing());
        final ListView list = (ListView) results.findViewById(R.id.smartsearchresults_searchresults);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("Drama", ((TextView) results.findViewById(R.id.smartsearchresults_headertext)).getText().toString());
        // Harbor Lights, The Long Road, Summer of Stars, The Last Orchard, Silver Screen Story
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void personSuggestionShowsTheirPage() throws Exception {
        ListView suggestions = type("Jonah");
        tap(suggestions, row(suggestions, "Jonah Price"));
        Activity person = next(search);
        assertTrue(person instanceof SmartSearchResultsPersonActivity);
        final ListView list = (ListView) person.findViewById(R.id.celebData);
        // Only the adapter is awaited; the row count is read once it exists, to compare after
        // expanding.
        waitFor(() -> list.getAdapter() != null);
        final int rows = list.getAdapter().getCount();
        StringBuilder page = new StringBuilder();
        // Index of the first row with a channel number, that is, the first upcoming airing row; it
        // stays -1 if none is found.
        int upcoming = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            // Each id that a row contains adds its text, so page becomes a pipe-joined run of
            // headers and values in list order.
            for (int id : new int[] { R.id.celebrityHeaderText, R.id.birthplaceDetails, R.id.header, R.id.film, R.id.awards }) {
                if (view.findViewById(id) != null) {
                    page.append(text(view, id)).append('|');
                }
            }
            if (upcoming < 0 && view.findViewById(R.id.channelNumber) != null) {
                upcoming = i;
            }
        }
        // The page begins with the name, birthplace and the Upcoming section, in that order.
        assertTrue(page.toString(), page.toString().startsWith("Jonah Price|Leeds, England|Upcoming|"));
        assertTrue(page.toString(), page.toString().contains("Filmography|"));
        assertTrue(page.toString(), page.toString().contains("Awards|"));
        assertTrue(page.toString(), page.toString().contains("Midnight Line|"));

        // A program airing more than once opens into its airings, and an airing opens the detail screen.
        tap(list, upcoming);
        assertTrue(list.getAdapter().getCount() > rows);
        assertFalse(text(list.getAdapter().getView(upcoming + 1, null, list), R.id.airTime).isEmpty());
        tap(list, upcoming + 1);
        assertEquals(CommonDetail.class.getName(),
                org.robolectric.Shadows.shadowOf(person).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personScreenTurnedAfterANewPersonShowsTheNewPerson() throws Exception {
        // The intent names the person by id and display name; the new intent below swaps both.
        Intent jonah = new Intent(search, SmartSearchResultsPersonActivity.class)
                .putExtra(SmartSearchResultsPersonActivity.CELEBRITY_ID, "506")
                .putExtra(SmartSearchResultsPersonActivity.CELEBRITY_NAME, "Jonah Price");
        ActivityController<SmartSearchResultsPersonActivity> controller =
                Robolectric.buildActivity(SmartSearchResultsPersonActivity.class, jonah).setup();
        // newIntent delivers a second person to the running screen without recreating it.
        controller.newIntent(new Intent(jonah).putExtra(SmartSearchResultsPersonActivity.CELEBRITY_ID, "507")
                .putExtra(SmartSearchResultsPersonActivity.CELEBRITY_NAME, "Ava Lindqvist"));
        // Turning the device relaunches the screen with the intent it holds and the state it saved.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The rebuild uses whatever intent the activity now holds, together with its saved state;
        // the assertion requires the later person to win over the saved first one.
        Activity turned = Robolectric.buildActivity(SmartSearchResultsPersonActivity.class, controller.get().getIntent())
                .setup(saved).get();
        final ListView list = (ListView) turned.findViewById(R.id.celebData);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Ava Lindqvist", text(list.getAdapter().getView(0, null, list), R.id.celebrityHeaderText));
    }

    @Test
    public void recreatedSearchScreenKeepsOneSuggestionsList() throws Exception {
        ActivityController<SmartSearchSuggestionsActivity> controller =
                Robolectric.buildActivity(SmartSearchSuggestionsActivity.class).setup();
        // Turning the device recreates the screen with the fragments it saved.
        search = controller.recreate().get();
        // One child means restoring the saved fragment did not add a second suggestions list on
        // top of it.
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.smart_search_suggestions_activity_content)).getChildCount());
        ListView suggestions = type("harbor");
        assertTrue(row(suggestions, "Harbor Lights") >= 0);
    }

    @Test
    public void recreatedResultsScreenKeepsTheAiringsOpenOverIt() throws Exception {
        // Two airings of a movie, as the category picker hands them on.
        ArrayList<SmartSearchResultData> airings = new ArrayList<>();
        // Two airings, one and two hours after now (3600000 ms per hour), both in the future.
        for (int hours = 1; hours <= 2; hours++) {
            SimpleScheduleData schedule = new SimpleScheduleData();
            schedule.setProgramTitle("Summer of Stars");
            schedule.setChannelKey("2006_1");
            schedule.setAirTime(new Date(System.currentTimeMillis() + hours * 3600000L));
            airings.add(SmartSearchResultData.fromSchedule(schedule));
        }
        // These extras mimic what the category picker passes on: the search kind by enum name, the
        // category as title, and the airings as a parcelable list.
        Intent intent = new Intent(search, SmartSearchResultsListingActivity.class)
                .putExtra("search_type", SearchKind.SUGGESTED_SEARCH_CATEGORY.name())
                .putExtra("program_title", "Movies").putParcelableArrayListExtra("search_value", airings);
        ActivityController<SmartSearchResultsListingActivity> controller =
                Robolectric.buildActivity(SmartSearchResultsListingActivity.class, intent).setup();
        // The movie's row opens its airings over the results.
        tap((ListView) view(controller.get(), R.id.smartsearchresults_searchresults), 0);
        // Idling lets the fragment transaction the tap queued commit before the container is
        // checked.
        ShadowLooper.idleMainLooper();
        int content = R.id.smart_search_results_listing_activity_content;
        assertTrue(controller.get().getFragmentManager().findFragmentById(content) instanceof SmartSearchResultsListingFragment);

        // Turning the device recreates the screen with the fragments it saved.
        assertTrue(controller.recreate().get().getFragmentManager().findFragmentById(content) instanceof SmartSearchResultsListingFragment);
    }
}
