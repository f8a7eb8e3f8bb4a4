/*
 * Exercises the Sports section of the main screen against the test services host, reaching the
 * grid through the drawer. Setup sets the device clock zone so local time is near midday, points
 * the sports host URL at the test host and clears the statics that hold the sport list, settings
 * and schedule, so each test loads fresh. Tests filter the grid through the category strip and day
 * tabs, read events back from the grid adapter, and reach private listeners by reflection where no
 * on-screen control exists. They also edit sports and teams and check the saved preference
 * strings, and tune a receiver from an event.
 */
package com.callevo.copilotcommercial.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.s3.domain.data.Program;
import com.callevo.commercialcommon.lib.net.s3.domain.data.SportEvent;
import com.callevo.commercialcommon.lib.net.s3.parser.ScheduleParser;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.NavigatorMainActivity;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.sports.activity.EditSportsActivity;
import com.callevo.copilotcommercial.sports.activity.MyTeamActivity;
import com.callevo.copilotcommercial.sports.activity.MyTeamPhoneActivity;
import com.callevo.copilotcommercial.sports.fragment.SportsFragment;
import com.callevo.copilotcommercial.sports.util.ScheduleSections;
import com.callevo.copilotcommercial.sports.util.SportsGridAdapter;
import com.callevo.copilotcommercial.sports.util.WatchOnTvHelper;
import com.callevo.copilotcommercial.widget.DragAndDropListView;
import com.callevo.copilotcommercial.widget.HorizontalListView;
import com.callevo.copilotcommercial.widget.SlideNavView;

import hosts.ReceiverHost;
import hosts.ServicesHost;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The Sports section from the drawer against the services stand-in: the schedule grid (signed
 * events request, category filter, sort tabs, scores, the quarter-hour reload), the sport editor,
 * the team pickers, an event's popup and Watch on TV.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsTest extends ShellSteps {

    /**
     * Default zone before the test, put back in restore because setDefault changes it for the
     * whole JVM.
     */
    private TimeZone zone;

    /**
     * The stand-in's day runs on the real clock; the device is set to a zone where it is midday. The
     * sports (S3) host is the services stand-in, as a run's settings make it. The sport list, the
     * schedule and the sports settings are kept in statics; each test starts with its own.
     */
    @Before
    public void prepare() throws Exception {
        zone = TimeZone.getDefault();
        // Offset that makes local time noon. For example, at 20:00 GMT it is -8, giving
        // "GMT-08:00"; at 00:00 GMT it is +12. The %+03d format keeps a sign and two digits, as in
        // "+05".
        int hours = 12 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", hours)));
        prefs().setS3Url(ServicesHost.URL);
        DirectvApplication.setSportList(null);
        // The settings singleton is nulled by reflection so it is created again for this test's
        // preferences.
        Field settings = SportsPreferences.class.getDeclaredField("instanceRef");
        settings.setAccessible(true);
        settings.set(null, null);
        // The cached schedule is cleared the same way, so the grid requests events again rather
        // than reusing another test's.
        Field events = ScheduleSections.class.getDeclaredField("allEvents");
        events.setAccessible(true);
        events.set(null, null);
    }

    @After
    public void restore() throws Exception {
        TimeZone.setDefault(zone);
    }

    @Test
    public void gridShowsSignedEventsByCategoryAndSortWithScoresAndReloads() throws Exception {
        signIn();
        NavigatorMainActivity activity = openSports();
        HorizontalListView strip = (HorizontalListView) activity.findViewById(R.id.sportsTeamCategories);
        // All, My Teams, then the sports of the stand-in.
        assertEquals(5, strip.getAdapter().getCount());
        assertTrue(events(activity).size() > 4);

        // Position 3 is Pro Basketball; a null view is accepted because the strip acts on the
        // position.
        strip.performItemClick(null, 3, 3);
        assertFalse(events(activity).isEmpty());
        for (SportEvent event : events(activity)) {
            assertEquals("Pro Basketball", event.getSportName());
        }

        // Back to All before switching day tabs, so the tab filter alone decides the events.
        strip.performItemClick(null, 0, 0);
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        // The grid's first item is the section header string for the tab, not an event.
        assertEquals("Tomorrow", grid(activity).getAdapter().getItem(0));
        long tomorrow = ScheduleSections.dayOffset(1).getTimeInMillis();
        for (SportEvent event : events(activity)) {
            // Every event on the tomorrow tab starts at or after the start of tomorrow.
            assertTrue(time(event) >= tomorrow);
        }

        // Completed games show "-" until the scores are switched on.
        tabs.setCurrentTab(2);
        SportEvent game = events(activity).get(0);
        // The completed tab's first game started before today began.
        assertTrue(time(game) < ScheduleSections.dayOffset(0).getTimeInMillis());
        assertEquals("-", score(activity, game));
        activity.findViewById(R.id.viewScoresSwitch).performClick();
        // Once scores are on, the row shows the first team's score from the event.
        assertEquals(game.getMatchup().getTeam1().getScore(), score(activity, game));

        // The quarter-hour timer's message loads the schedule again.
        List old = ScheduleSections.getAllEvents();
        Field presenter = SportsFragment.class.getDeclaredField("lifecycleHelper");
        presenter.setAccessible(true);
        // The fragment's lifecycle helper is its timer callback; handling message 1 is what the
        // quarter-hour tick sends.
        Handler.Callback timer = (Handler.Callback) presenter.get(activity.getFragmentManager().findFragmentByTag("SportsFragment"));
        assertTrue(timer.handleMessage(Message.obtain(null, 1)));
        // Waits until the list is a different object, not merely a changed one.
        waitFor(() -> ScheduleSections.getAllEvents() != old);
        assertEquals(View.VISIBLE, grid(activity).getVisibility());
    }

    /** A refresh that cannot reach the sports host ends: the spinner goes and the grid and refresh control return. */
    @Test
    public void failedRefreshBringsBackTheGridAndRefreshControl() throws Exception {
        signIn();
        NavigatorMainActivity activity = openSports();
        // Points the sports host at a URL where nothing answers, so the refresh fails.
        prefs().setS3Url("http://127.0.0.1:9/");
        activity.findViewById(R.id.buttons).performClick();
        // The spinner's layout going GONE marks the end of the failed request.
        waitFor(() -> activity.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttons).getVisibility());
        assertEquals(View.VISIBLE, grid(activity).getVisibility());
    }

    /** A game that started at 00:00 today is one of today's completed games, not yesterday's. */
    @Test
    public void gameAtMidnightIsCompletedToday() throws Exception {
        // The start is midnight today, truncated to whole seconds and formatted in the same
        // pattern the parser reads.
        String start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(ScheduleSections.dayOffset(0).getTimeInMillis() / 1000 * 1000);
        String xml = "<events><event id=\"e,2\" start=\"" + start + "\" onair=\"false\"><gamestate>Final</gamestate><programs>"
                + "<program progrefid=\"SP0000020004\"><channels><channel id=\"2003\" channelnumber=\"212\"/></channels></program></programs></event></events>";
        // Clears the shared schedule so categorize sees only this one event.
        ScheduleSections.clearAll();
        ScheduleSections.categorize(new ArrayList<Object>(ScheduleParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getEvents()));
        assertEquals(1, ScheduleSections.getFinalEvents().size());
        // A midnight start counts toward today's finished games, leaving yesterday's section
        // empty.
        assertTrue(ScheduleSections.getYesterdayEvents().isEmpty());
    }

    @Test
    public void editedSportsAreSavedInOrderAndPhoneTeamPickIsSaved() throws Exception {
        AppPreferences prefs = signIn();
        NavigatorMainActivity sports = openSports();
        sports.findViewById(R.id.edit_sports_button).performClick();
        EditSportsActivity edit = (EditSportsActivity) next(sports);
        ListView chosen = (ListView) edit.findViewById(R.id.selectedSportslist);
        // The initially chosen sports, in their order.
        assertEquals(Arrays.asList("Pro Football", "Pro Basketball", "Golf"), items(chosen.getAdapter()));

        // Deletes row 1, Pro Basketball, which moves it to the unchosen list.
        chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.deleteIcon).performClick();
        // The drop listener is private; calling moveItem(1, 0) does what a drag of the second row
        // to the top would, giving Golf then Pro Football.
        Field drop = DragAndDropListView.class.getDeclaredField("dropListener");
        drop.setAccessible(true);
        ((DragAndDropListView.DropListener) drop.get(chosen)).moveItem(1, 0);
        assertEquals(Arrays.asList("Pro Basketball"), items(((ListView) edit.findViewById(R.id.nonSelectedSportslist)).getAdapter()));

        // Edit my teams saves the sports, closes the editor and opens the phone team picker; the
        // strip and All keep to the chosen sports.
        edit.findViewById(R.id.edit_team_button).performClick();
        // The saved value lists the two remaining sports in their new order.
        assertEquals("3,1", prefs.getSelectedSports());
        assertTrue(edit.isFinishing());
        // The helper's names follow the saved order, after All and My Teams.
        assertEquals(Arrays.asList("All", "My Teams", "Golf", "Pro Football"), Arrays.asList(WatchOnTvHelper.getSportNames()));
        // Four strip entries: All, My Teams and the two chosen sports.
        assertEquals(4, ((HorizontalListView) sports.findViewById(R.id.sportsTeamCategories)).getAdapter().getCount());
        assertFalse(events(sports).isEmpty());
        for (SportEvent event : events(sports)) {
            assertEquals("Pro Football", event.getSportName());
        }

        // The phone team picker was started from the editor, so next is asked of the editor.
        MyTeamPhoneActivity teams = (MyTeamPhoneActivity) next(edit);
        // Pro Football has subdivisions: its page lists them, and a division lists its own teams.
        pick(teams, "Pro Football");
        assertEquals(Arrays.asList("North Division", "South Division"), items(((ListView) teams.findViewById(android.R.id.list)).getAdapter()));
        pick(teams, "North Division");
        ListView list = (ListView) teams.findViewById(R.id.sport_teams_list);
        // The division's teams load asynchronously; two rows means the list is for that division.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Bay Falcons", "Metro Knights"), items(list.getAdapter()));
        tap(list, 1);
        tap(list, 0);
        // Picks accumulate; after picking row 1 then row 0 both ids are saved, joined by a comma.
        assertEquals("103,104", prefs.getMyTeam());
        tap(list, 1);
        // Tapping a picked team again removes it, leaving one id.
        assertEquals("104", prefs.getMyTeam());
    }

    @Test
    public void myTeamsPickedOnTheTeamScreenFilterTheGrid() throws Exception {
        AppPreferences prefs = signIn();
        // A controller is kept so the main screen can be paused and resumed around the team
        // screen.
        ActivityController<NavigatorMainActivity> main = Robolectric.buildActivity(NavigatorMainActivity.class).setup();
        NavigatorMainActivity sports = openSports(main.get());
        ((TabHost) sports.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ((HorizontalListView) sports.findViewById(R.id.sportsTeamCategories)).performItemClick(null, 1, 1);
        View edit = sports.findViewById(R.id.editMyTeam);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // Pausing mirrors the main screen going behind the team screen.
        main.pause();
        MyTeamActivity teams = (MyTeamActivity) next(sports);
        pick(teams, "Pro Basketball");
        ListView list = (ListView) teams.findViewById(R.id.sport_teams_list);
        // Four rows, in the order named below, so row 2 is River Hawks.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Coast Waves, Prairie Wolves, River Hawks, Summit Bears
        tap(list, 2);
        assertEquals("201", prefs.getMyTeam());

        // Back on Sports (which opens on All again), My Teams shows the saved team's games.
        teams.finish();
        // Resuming reloads Sports, which opens on All, so the wait is for the grid to show events
        // again.
        main.resume();
        waitFor(() -> grid(sports).getVisibility() == View.VISIBLE && !events(sports).isEmpty());
        ((HorizontalListView) sports.findViewById(R.id.sportsTeamCategories)).performItemClick(null, 1, 1);
        assertFalse(events(sports).isEmpty());
        for (SportEvent event : events(sports)) {
            // A game counts if either side is the saved team.
            assertTrue(Arrays.asList(event.getMatchup().getTeam1().getId(), event.getMatchup().getTeam2().getId()).contains("201"));
        }
    }

    @Test
    public void eventOpensItsPopupAndWatchOnTvTunesTheReceiver() throws Exception {
        signIn();
        // Saves one receiver for the bulk dialog to list.
        storeReceiver("028877455858", "Lobby", 2, false);
        NavigatorMainActivity activity = openSports();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        animate(activity);
        GridView grid = grid(activity);
        // Item 0 is the day header, so item 1 is the first event.
        SportEvent event = (SportEvent) grid.getAdapter().getItem(1);
        String title = ((Program) event.getPrograms().get(0)).getTitle();
        // The clicked view is the on-screen child: position 1 minus the first visible position.
        grid.performItemClick(grid.getChildAt(1 - grid.getFirstVisiblePosition()), 1, 1);
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(title, ((TextView) popup.getContentView().findViewById(R.id.sp_title)).getText().toString());

        // A game on now on one channel goes straight to the receivers to tune.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        // Starts an hour ago and ends an hour from now, so the game is in progress at test time on
        // one channel.
        String start = iso.format(System.currentTimeMillis() - 3600000L);
        String end = iso.format(System.currentTimeMillis() + 3600000L);
        String xml = "<events><event id=\"e,1\" name=\"Sharks at Rams\" start=\"" + start + "\" onair=\"true\" isteamevent=\"true\">"
                + "<gamestate>InProgress</gamestate><segment>Q2</segment><away-team id=\"101\" name=\"Harbor City Sharks\"/>"
                + "<home-team id=\"102\" name=\"Valley Rams\"/><programs><program progrefid=\"SP0000020001\" title=\"Pro Football\">"
                + "<channels><channel id=\"2002\" channelnumber=\"206\" callsign=\"SPNT\" contentchannelid=\"2002\" bcstart=\""
                + start + "\" bcend=\"" + end + "\" type=\"SD\"/></channels></program></programs></event></events>";
        List<Object> live = new ArrayList<Object>(ScheduleParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getEvents());
        // A separate adapter over the live event, bound against the grid, gives a row whose Watch
        // on TV button is visible.
        SportsGridAdapter row = new SportsGridAdapter(activity, live, false);
        View watch = row.getView(0, null, grid).findViewById(R.id.watchOnTv);
        assertEquals(View.VISIBLE, watch.getVisibility());
        watch.performClick();
        // Watch on TV opens the bulk command dialog by tag; it appears asynchronously.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("BulkCommandDialogFragment") != null);
        View dialog = activity.getFragmentManager().findFragmentByTag("BulkCommandDialogFragment").getView();
        ListView receivers = (ListView) dialog.findViewById(R.id.bulk_command_list);
        // One row: the receiver stored above.
        waitFor(() -> receivers.getAdapter().getCount() == 1);
        receivers.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.bulk_command_send).performClick();
        // Passes when the receiver host reports it was tuned to channel 206, the channel number in
        // the XML.
        waitFor(() -> ReceiverHost.get("127.0.0.2").tunedMajor() == 206);
    }

    /** Opens the main screen and Sports from the drawer, and waits for the grid. */
    private static NavigatorMainActivity openSports() {
        return openSports(openMain());
    }

    private static NavigatorMainActivity openSports(NavigatorMainActivity activity) {
        select(activity, SlideNavView.NavItem.SPORTS);
        // All four must hold: the grid exists, has an adapter, is visible, and the sport list has
        // loaded.
        waitFor(() -> activity.findViewById(R.id.sportsGrid) != null && grid(activity).getAdapter() != null
                && grid(activity).getVisibility() == View.VISIBLE && !DirectvApplication.getSportList().isEmpty());
        return activity;
    }

    /** Taps a row of a list on screen. */
    private static void tap(ListView list, int position) {
        // The row must be laid out, so pending animations are run first.
        animate((Activity) list.getContext());
        // The child index is the position minus the first visible position, for example position 5
        // with row 3 first visible is child 2; the row id passed is the position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Clicks a sport of the team picker's sport list. */
    private static void pick(Activity teams, String sport) {
        ListView sports = (ListView) teams.findViewById(android.R.id.list);
        // Finds the sport by its adapter item; indexOf gives -1 if the name is absent.
        int position = items(sports.getAdapter()).indexOf(sport);
        sports.performItemClick(sports.getAdapter().getView(position, null, sports), position, position);
        // Runs the work the click posted, so the next list has been shown before the caller reads
        // it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.sportsGrid);
    }

    private static List<SportEvent> events(Activity activity) {
        // Collects only SportEvent items, skipping the string section headers.
        ListAdapter adapter = grid(activity).getAdapter();
        List<SportEvent> events = new ArrayList<SportEvent>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SportEvent) {
                events.add((SportEvent) adapter.getItem(i));
            }
        }
        return events;
    }

    /**
     * The adapter's items in order, compared by tests against lists of names.
     */
    private static List<Object> items(ListAdapter adapter) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static long time(SportEvent event) throws Exception {
        // Parses the event's start string with the same pattern used to format it.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(event.getStart()).getTime();
    }

    /** The away team's score as the grid row of the event shows it. */
    private static String score(Activity activity, SportEvent event) {
        ListAdapter adapter = grid(activity).getAdapter();
        // indexOf finds the event's row by equals; that row is then bound fresh and read.
        int position = items(adapter).indexOf(event);
        View row = adapter.getView(position, null, grid(activity));
        return ((TextView) row.findViewById(R.id.score1)).getText().toString();
    }
}
