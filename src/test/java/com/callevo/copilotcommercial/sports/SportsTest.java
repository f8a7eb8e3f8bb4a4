package com.callevo.copilotcommercial.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.sports.activity.EditSportsActivity;
import com.callevo.copilotcommercial.sports.activity.MyTeamActivity;
import com.callevo.copilotcommercial.sports.activity.MyTeamPhoneActivity;
import com.callevo.copilotcommercial.sports.util.ScheduleSections;
import com.callevo.copilotcommercial.sports.util.SportsGridAdapter;
import com.callevo.copilotcommercial.widget.DragAndDropListView;
import com.callevo.copilotcommercial.widget.HorizontalListView;
import com.callevo.copilotcommercial.widget.SlideNavView;

import hosts.Hosts;
import hosts.ReceiverHost;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SportsTest {

    private TimeZone zone;

    @BeforeClass
    public static void startHosts() {
        Hosts.startAll();
    }

    @AfterClass
    public static void stopHosts() {
        Hosts.stopAll();
    }

    /** The stand-in's day runs on the real clock; the device is set to a zone where it is midday. */
    @Before
    public void middayZone() {
        zone = TimeZone.getDefault();
        int hours = 12 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", hours)));
    }

    @After
    public void restore() throws Exception {
        TimeZone.setDefault(zone);
        SportsSession.releasePolicy();
    }

    @Test
    public void gridShowsSignedEventsByCategoryAndSortWithScoresAndReloads() throws Exception {
        SportsSession.signIn();
        NavigatorMainActivity activity = openSports();
        HorizontalListView strip = (HorizontalListView) activity.findViewById(R.id.sportsTeamCategories);
        // All, My Teams, then the sports of the stand-in.
        assertEquals(5, strip.getAdapter().getCount());
        assertTrue(events(activity).size() > 4);

        strip.performItemClick(null, 3, 3);
        assertFalse(events(activity).isEmpty());
        for (SportEvent event : events(activity)) {
            assertEquals("Pro Basketball", event.getSportName());
        }

        strip.performItemClick(null, 0, 0);
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        assertEquals("Tomorrow", grid(activity).getAdapter().getItem(0));
        long tomorrow = ScheduleSections.dayOffset(1).getTimeInMillis();
        for (SportEvent event : events(activity)) {
            assertTrue(time(event) >= tomorrow);
        }

        // Completed games show "-" until the scores are switched on.
        tabs.setCurrentTab(2);
        SportEvent game = events(activity).get(0);
        assertTrue(time(game) < ScheduleSections.dayOffset(0).getTimeInMillis());
        assertEquals("-", score(activity, game));
        activity.findViewById(R.id.viewScoresSwitch).performClick();
        assertEquals(game.getMatchup().getTeam1().getScore(), score(activity, game));
        animate(activity);
        shot(activity, "grid");

        // The quarter-hour timer's message loads the schedule again.
        List old = ScheduleSections.getAllEvents();
        Field presenter = Class.forName("com.callevo.copilotcommercial.sports.fragment.SportsFragment")
                .getDeclaredField("lifecycleHelper");
        presenter.setAccessible(true);
        Handler.Callback timer = (Handler.Callback) presenter.get(activity.getFragmentManager().findFragmentByTag("SportsFragment"));
        assertTrue(timer.handleMessage(Message.obtain(null, 1)));
        SportsSession.await(() -> ScheduleSections.getAllEvents() != old);
        assertEquals(grid(activity).getVisibility(), View.VISIBLE);
    }

    @Test
    public void editedSportsAreSavedInOrderAndPhoneTeamPickIsSaved() throws Exception {
        AppPreferences prefs = SportsSession.signIn();
        NavigatorMainActivity sports = openSports();
        sports.findViewById(R.id.edit_sports_button).performClick();
        EditSportsActivity edit = (EditSportsActivity) launch(sports);
        ListView chosen = (ListView) edit.findViewById(R.id.selectedSportslist);
        assertEquals(Arrays.asList("Pro Football", "Pro Basketball", "Golf"), items(chosen.getAdapter()));

        chosen.getAdapter().getView(2, null, chosen).findViewById(R.id.deleteIcon).performClick();
        Field drop = DragAndDropListView.class.getDeclaredField("dropListener");
        drop.setAccessible(true);
        ((DragAndDropListView.DropListener) drop.get(chosen)).moveItem(1, 0);
        shot(edit, "edit");
        assertEquals(Arrays.asList("Golf"), items(((ListView) edit.findViewById(R.id.nonSelectedSportslist)).getAdapter()));

        // Edit my teams saves the sports, closes the editor and opens the phone team picker.
        edit.findViewById(R.id.edit_team_button).performClick();
        assertEquals("2,1", prefs.getSelectedSports());
        assertTrue(edit.isFinishing());
        SportsSession.await(() -> ((HorizontalListView) sports.findViewById(R.id.sportsTeamCategories)).getAdapter().getCount() == 4);

        MyTeamPhoneActivity teams = (MyTeamPhoneActivity) launch(edit);
        pick(teams, "Pro Football");
        ListView list = (ListView) teams.findViewById(R.id.sport_teams_list);
        SportsSession.await(() -> list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("Bay Falcons", "Harbor City Sharks", "Metro Knights", "Valley Rams"), items(list.getAdapter()));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shot(teams, "teamsphone");
        assertEquals("103,104", prefs.getMyTeam());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("104", prefs.getMyTeam());
    }

    @Test
    public void myTeamsPickedOnTheTeamScreenFilterTheGrid() throws Exception {
        AppPreferences prefs = SportsSession.signIn();
        ActivityController<NavigatorMainActivity> main = Robolectric.buildActivity(NavigatorMainActivity.class).setup();
        NavigatorMainActivity sports = openSports(main.get());
        ((TabHost) sports.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ((HorizontalListView) sports.findViewById(R.id.sportsTeamCategories)).performItemClick(null, 1, 1);
        View edit = sports.findViewById(R.id.editMyTeam);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        main.pause();
        MyTeamActivity teams = (MyTeamActivity) launch(sports);
        pick(teams, "Pro Basketball");
        ListView list = (ListView) teams.findViewById(R.id.sport_teams_list);
        SportsSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Coast Waves, Prairie Wolves, River Hawks, Summit Bears
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("201", prefs.getMyTeam());
        shot(teams, "teamstablet");

        // Back on Sports (which opens on All again), My Teams shows the saved team's games.
        teams.finish();
        main.resume();
        SportsSession.await(() -> grid(sports).getVisibility() == View.VISIBLE && !events(sports).isEmpty());
        ((HorizontalListView) sports.findViewById(R.id.sportsTeamCategories)).performItemClick(null, 1, 1);
        assertFalse(events(sports).isEmpty());
        for (SportEvent event : events(sports)) {
            assertTrue(Arrays.asList(event.getMatchup().getTeam1().getId(), event.getMatchup().getTeam2().getId()).contains("201"));
        }
    }

    @Test
    public void eventOpensItsPopupAndWatchOnTvTunesTheReceiver() throws Exception {
        SportsSession.signIn();
        ContentValues receiver = new ContentValues();
        receiver.put("device_id", "028877455858");
        receiver.put("location_name", "Lobby");
        receiver.put("ip", new byte[] { 127, 0, 0, 2 });
        receiver.put("available", 1);
        receiver.put("is_shef", 1);
        DirectvApplication.getInstance2().getContentResolver().insert(CopilotContract.ReceiverContract.URI, receiver);
        NavigatorMainActivity activity = openSports();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        animate(activity);
        GridView grid = grid(activity);
        SportEvent event = (SportEvent) grid.getAdapter().getItem(1);
        String title = ((Program) event.getPrograms().get(0)).getTitle();
        grid.performItemClick(grid.getChildAt(1 - grid.getFirstVisiblePosition()), 1, 1);
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        shot(activity, "popup");
        assertEquals(title, ((TextView) popup.getContentView().findViewById(R.id.sp_title)).getText().toString());

        // A game on now on one channel goes straight to the receivers to tune.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        String start = iso.format(System.currentTimeMillis() - 3600000L);
        String end = iso.format(System.currentTimeMillis() + 3600000L);
        String xml = "<events><event id=\"e,1\" name=\"Sharks at Rams\" start=\"" + start + "\" onair=\"true\" isteamevent=\"true\">"
                + "<gamestate>InProgress</gamestate><segment>Q2</segment><away-team id=\"101\" name=\"Harbor City Sharks\"/>"
                + "<home-team id=\"102\" name=\"Valley Rams\"/><programs><program progrefid=\"SP0000020001\" title=\"Pro Football\">"
                + "<channels><channel id=\"2002\" channelnumber=\"206\" callsign=\"SPNT\" contentchannelid=\"2002\" bcstart=\""
                + start + "\" bcend=\"" + end + "\" type=\"SD\"/></channels></program></programs></event></events>";
        List<Object> live = new ArrayList<Object>(ScheduleParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getEvents());
        SportsGridAdapter row = new SportsGridAdapter(activity, live, false);
        View watch = row.getView(0, null, grid).findViewById(R.id.watchOnTv);
        assertEquals(View.VISIBLE, watch.getVisibility());
        watch.performClick();
        SportsSession.await(() -> activity.getFragmentManager().findFragmentByTag("BulkCommandDialogFragment") != null);
        View dialog = activity.getFragmentManager().findFragmentByTag("BulkCommandDialogFragment").getView();
        ListView receivers = (ListView) dialog.findViewById(R.id.bulk_command_list);
        SportsSession.await(() -> receivers.getAdapter().getCount() == 1);
        shot(activity, "dialog");
        receivers.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.bulk_command_send).performClick();
        SportsSession.await(() -> ReceiverHost.get("127.0.0.2").tunedMajor() == 206);
    }

    /** Opens the main screen and Sports from the drawer, and waits for the grid. */
    private static NavigatorMainActivity openSports() throws Exception {
        return openSports(Robolectric.buildActivity(NavigatorMainActivity.class).setup().get());
    }

    private static NavigatorMainActivity openSports(NavigatorMainActivity activity) throws Exception {
        activity.findViewById(R.id.btnMenu).performClick();
        animate(activity);
        ListView menu = (ListView) activity.findViewById(R.id.navigationMenu);
        int sports = SlideNavView.NavItem.SPORTS.getId();
        menu.performItemClick(menu.getChildAt(sports), sports, menu.getItemIdAtPosition(sports));
        animate(activity);
        SportsSession.await(() -> activity.findViewById(R.id.sportsGrid) != null && grid(activity).getAdapter() != null
                && grid(activity).getVisibility() == View.VISIBLE && !DirectvApplication.getDeviceList().isEmpty());
        return activity;
    }

    static void shot(Activity activity, String name) throws Exception { animate(activity); View screen = activity.getWindow().getDecorView(); Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888); screen.draw(new Canvas(b)); try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/sp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); } }

    /** Runs the main looper while the screen is drawn, for the drawer's slide and the layouts. */
    private static void animate(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(canvas);
        }
    }

    private static Activity launch(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks a sport of the team picker's sport list. */
    private static void pick(Activity teams, String sport) {
        ListView sports = (ListView) teams.findViewById(android.R.id.list);
        int position = items(sports.getAdapter()).indexOf(sport);
        sports.performItemClick(sports.getAdapter().getView(position, null, sports), position, position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.sportsGrid);
    }

    private static List<SportEvent> events(Activity activity) {
        ListAdapter adapter = grid(activity).getAdapter();
        List<SportEvent> events = new ArrayList<SportEvent>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SportEvent) {
                events.add((SportEvent) adapter.getItem(i));
            }
        }
        return events;
    }

    private static List<Object> items(ListAdapter adapter) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static long time(SportEvent event) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(event.getStart()).getTime();
    }

    /** The away team's score as the grid row of the event shows it. */
    private static String score(Activity activity, SportEvent event) {
        ListAdapter adapter = grid(activity).getAdapter();
        int position = items(adapter).indexOf(event);
        View row = adapter.getView(position, null, grid(activity));
        return ((TextView) row.findViewById(R.id.score1)).getText().toString();
    }
}
