/*
 * Drives the main activity's home section through ShellSteps helpers (signIn, storeReceiver,
 * openMain, next, waitFor), against the receiver and data hosts of the hosts package. Each test
 * seeds AppPreferences with a layout string and per-module channel lists, then opens the main
 * screen. It reaches each module's fragment through the module name, which is used as the fragment
 * tag. Cards and lists fill in after their data loads, so most checks poll with waitFor. Expected
 * program titles come from catalog.json, so the assertions follow that data set and not fixed
 * titles.
 */
package com.callevo.copilotcommercial.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.channel.lists.base.GuideListAdapter;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.home.activity.CustomizeLayoutActivity;
import com.callevo.copilotcommercial.home.fragment.util.ReceiverControlAdapter;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.receiver.util.CurrentlyWatchingHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hosts.Hosts;

import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Home, the first section of the main screen: page 0 with one card per stored receiver, then the
 * modules of the saved layout with the programs the services stand-in has on now, and the module
 * editors they open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ShellSteps {

    @Test
    @Config(qualifiers = "h1000dp")
    public void showsReceiverCardsAndChannelModules() throws Exception {
        AppPreferences prefs = signIn();
        storeReceiver("028877455858", "Lobby", 2, false);
        storeReceiver("028877456859", "Bar", 3, false);
        // The number after each underscore is the key of that module's channel list, matching the
        // "1" passed to setQuickTune and setFavoriteChannel.
        prefs.setSelectedLayouts("Receivers,Guide Favorites,QuickTune_1,Favorite Channels_1");
        // Channel lists are semicolon-separated channel ids, which assertRows later compares
        // against the adapter rows.
        prefs.setGuideFavorites("2001;2002");
        prefs.setQuickTune("1", "2004");
        prefs.setFavoriteChannel("1", "2006;2005");

        Activity activity = openMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_fragment_module_id);
        // Page 0 for the receivers, one page for the three other modules.
        assertEquals(2, pager.getAdapter().getCount());
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.rv_all_receivers_container);
        // The card count must match the two receivers stored above.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        // Bound together on the tall screen, both cards load at once, each under a loader id from its device id.
        waitFor(() -> channelOn(cards, 0, "127.0.0.3") && channelOn(cards, 1, "127.0.0.2"));

        // assertRows checks the count as well as the order, so 2001 must come before 2002.
        assertRows(moduleList(activity, "Guide Favorites"), 2001, 2002);
        assertRows(moduleList(activity, "QuickTune_1"), 2004);
        // In the order the module keeps.
        assertRows(moduleList(activity, "Favorite Channels_1"), 2006, 2005);
    }

    @Test
    public void quickTuneRowTunesTheSelectedReceiver() throws Exception {
        AppPreferences prefs = signIn();
        storeReceiver("028877456859", "Bar", 3, true);
        // This address picks which receiver a QuickTune row tunes, and Hosts.receiver looks up the
        // same address afterwards.
        prefs.setReceiverAddress(InetAddress.getByName("127.0.0.3"));
        prefs.setSelectedLayouts("Receivers,QuickTune_1");
        // 229 is not in HD, 206 is.
        prefs.setQuickTune("1", "2004;2002");

        Activity activity = openMain();
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.rv_all_receivers_container);
        waitFor(() -> channelOn(cards, 0, "127.0.0.3"));
        ListView list = moduleList(activity, "QuickTune_1");
        // performItemClick takes a freshly built view for position 0, which holds channel 2004,
        // the first in the QuickTune list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // tunedMajor is what the receiver host reports as tuned, so polling waits until the tune
        // request has reached it.
        waitFor(() -> Hosts.receiver("127.0.0.3").tunedMajor() == 229);
        // The receiver's card follows the tune.
        waitFor(() -> channelOn(cards, 0, "127.0.0.3"));

        // Its HD badge shows again after a channel without one.
        final View hd = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.currentlywatching_ishd);
        assertEquals(View.GONE, hd.getVisibility());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(() -> Hosts.receiver("127.0.0.3").tunedMajor() == 206 && channelOn(cards, 0, "127.0.0.3"));
        // hd was looked up before the second tune, so this also requires the card to update that
        // same view in place.
        assertEquals(View.VISIBLE, hd.getVisibility());
    }

    @Test
    public void cardOfAReceiverWithoutAnAddressSaysItIsNotFound() throws Exception {
        signIn();
        // A receiver of the account that the search has not found on the network.
        ContentValues values = new ContentValues();
        values.put("device_id", "028877456859");
        values.put("location_name", "Bar");
        values.put("is_shef", 1);
        // Only the device id, name and is_shef are set; no address is stored for this receiver.
        DirectvApplication.getInstance2().getContentResolver().insert(CopilotContract.ReceiverContract.URI, values);

        Activity activity = openMain();
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.rv_all_receivers_container);
        waitFor(() -> cards.findViewHolderForAdapterPosition(0) != null);
        // The comparison uses the string resource, so the check follows any change to the message
        // text.
        assertEquals(activity.getString(R.string.currently_watching_module_no_receiver_message), ((TextView) cards
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.currentlywatching_error_text)).getText().toString());
    }

    @Test
    public void moduleAfterOneWithoutAFragmentStillShows() throws Exception {
        AppPreferences prefs = signIn();
        // A layout saved by an earlier version: its "Currently Watching" module has no fragment now.
        prefs.setSelectedLayouts("Receivers,Currently Watching,Guide Favorites");
        prefs.setGuideFavorites("2001");

        // Passes only if the Guide Favorites fragment is still created and bound after the unknown
        // module that comes before it in the layout.
        assertRows(moduleList(openMain(), "Guide Favorites"), 2001);
    }

    @Test
    public void channelGuideModuleShowsTheScheduleOfItsChannel() throws Exception {
        AppPreferences prefs = signIn();
        prefs.setSelectedLayouts("Receivers,Channel Guide_1");
        // The channel guide module with key 1 follows channel 2002.
        prefs.setChannelGuide("1", "2002");

        Activity activity = openMain();
        final View panel = module(activity, "Channel Guide_1");
        assertEquals("Sports Net", ((TextView) panel.findViewById(R.id.channel_schedule_title)).getText().toString());
        final ListView schedule = (ListView) panel.findViewById(R.id.channel_schedule_list);
        // Waiting for more than one entry means the schedule has loaded beyond a single row.
        waitFor(() -> schedule.getAdapter() != null && schedule.getAdapter().getCount() > 1);
        Set<String> titles = titlesOf(2002);
        for (int i = 0; i < schedule.getAdapter().getCount(); i++) {
            // Each schedule entry's program title must be one that catalog.json rotates on channel
            // 2002.
            assertTrue(titles.contains(((SimpleScheduleData) schedule.getAdapter().getItem(i)).getProgramTitle()));
        }
        View first = schedule.getAdapter().getView(0, null, schedule);
        // The first entry is labelled "On Now" in place of an air time.
        assertEquals("On Now", ((TextView) first.findViewById(R.id.channelScheduleItemAirTime)).getText().toString());
    }

    @Test
    public void editorOfAModuleSavesItsChannels() throws Exception {
        AppPreferences prefs = signIn();
        prefs.setSelectedLayouts("Receivers,QuickTune_2");
        prefs.setQuickTune("2", "2004");

        Activity home = openMain();
        module(home, "QuickTune_2").findViewById(R.id.module_edit_button).performClick();
        // next is handed the home activity whose edit button was just clicked, and returns the
        // module editor.
        Activity editor = next(home);

        // Tapping a channel of the channel list adds it to the module's list.
        tapChannel(editor, "231");
        // The tapped channel's id is appended after the existing 2004, keeping the semicolon
        // format.
        assertEquals("2004;2005", prefs.getQuickTune("2"));

        // The delete icon of the module's list takes a channel out again.
        ListView content = (ListView) editor.findViewById(R.id.contentListView);
        // Row 0 of the module's list is 2004, so deleting it leaves only 2005.
        content.getAdapter().getView(0, null, content).findViewById(R.id.deleteIcon).performClick();
        assertEquals("2005", prefs.getQuickTune("2"));
        editor.onBackPressed();
        // The default value of false means a result without the dirtyFlag extra fails as well.
        assertTrue(Shadows.shadowOf(editor).getResultIntent().getBooleanExtra("dirtyFlag", false));
    }

    @Test
    public void editorLeftAndReopenedStillReportsItsEdits() throws Exception {
        AppPreferences prefs = signIn();
        prefs.setSelectedLayouts("Receivers,QuickTune_2");
        prefs.setQuickTune("2", "2004");

        Activity home = openMain();
        module(home, "QuickTune_2").findViewById(R.id.module_edit_button).performClick();
        // The controller, rather than the bare activity, is kept so the test can drive the
        // editor's lifecycle.
        ActivityController<? extends Activity> controller = nextController(home);
        // The editor leaves the screen (another app over it) and comes back.
        controller.pause().stop().restart().resume();
        Activity editor = controller.get();

        tapChannel(editor, "231");
        assertEquals("2004;2005", prefs.getQuickTune("2"));
        editor.onBackPressed();
        assertTrue(Shadows.shadowOf(editor).getResultIntent().getBooleanExtra("dirtyFlag", false));
    }

    @Test
    public void changedLayoutRebuildsThePages() throws Exception {
        AppPreferences prefs = signIn();
        prefs.setSelectedLayouts("Receivers,Guide Favorites");
        Activity home = openMain();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_fragment_module_id);
        // Two pages: page 0 for the receivers and one page for Guide Favorites.
        assertEquals(2, pager.getAdapter().getCount());

        home.findViewById(R.id.btnManageModules).performClick();
        // getNextStartedActivity takes the intent the button fired, which must target the
        // manage-modules activity.
        Intent manage = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CustomizeLayoutActivity.class.getName(), manage.getComponent().getClassName());
        // What the manage-modules screen saves and answers after four modules were added.
        prefs.setSelectedLayouts("Receivers,Guide Favorites,QuickTune_1,QuickTune_2,Channel Guide_1,Favorite Channels_1");
        // Delivering code 300 makes home reread the saved layout and rebuild its pages.
        Shadows.shadowOf(home).receiveResult(manage, 300, null);
        // The pager is looked up again, because the rebuild may have replaced the view.
        pager = (ViewPager) home.findViewById(R.id.home_fragment_module_id);
        // Five modules after Receivers now need two pages here, while the three in
        // showsReceiverCardsAndChannelModules fit on one, giving 3 pages in total.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void receiverRowHeaderRefreshesTheReceiverTheRowNowShows() {
        // A plain Activity is enough as the context, because the rows never load real data.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> refreshed = new ArrayList<String>();
        List<CurrentlyWatchingHolder> rows = new ArrayList<CurrentlyWatchingHolder>();
        for (String location : new String[] {"Lobby", "Bar"}) {
            ReceiverItem receiver = new ReceiverItem("0", "HR54", location, null, "", 0, false, false, false, true);
            // The anonymous subclass replaces refreshContent so that it only records the name of
            // the receiver it holds.
            rows.add(new CurrentlyWatchingHolder(activity, receiver, prefs(), null) {
                @Override
                public void refreshContent() {
                    refreshed.add(receiverItem.getName());
                }
            });
        }
        ReceiverControlAdapter adapter = new ReceiverControlAdapter(activity, rows);
        ListView list = new ListView(activity);
        // Row 0's view, scrolled away, is reused for row 1.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        row.findViewById(R.id.currently_watching_container_header).performClick();
        // Only "Bar" may be recorded, so the header click must refresh the holder bound last, not
        // the one the view was first built for.
        assertEquals(Arrays.asList("Bar"), refreshed);
    }

    /** Whether the card at the position shows the channel the receiver stand-in is tuned to. */
    private static boolean channelOn(RecyclerView cards, int position, String receiver) {
        // The holder is null until the card is laid out, and the check then returns false so
        // waitFor keeps polling.
        RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(position);
        // The tuned major number is compared as a decimal string with the card's channel number
        // text.
        return card != null && String.valueOf(Hosts.receiver(receiver).tunedMajor()).equals(
                ((TextView) card.itemView.findViewById(R.id.currently_watching_channel_number)).getText().toString());
    }

    /** Taps the row of the editor's channel list that shows the given channel number. */
    private static void tapChannel(Activity editor, String number) {
        // Every row whose number matches is clicked, not only the first; when none matches,
        // nothing is clicked and the preference assertions that follow catch it.
        ListView channels = (ListView) editor.findViewById(R.id.channelListView);
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            View row = channels.getAdapter().getView(i, null, channels);
            if (number.equals(((TextView) row.findViewById(R.id.channelNumber)).getText().toString())) {
                row.performClick();
            }
        }
    }

    private static View module(Activity activity, String name) {
        // Waits until the fragment tagged with the module name exists and has created its view.
        waitFor(() -> {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(name);
            return fragment != null && fragment.getView() != null;
        });
        return activity.getFragmentManager().findFragmentByTag(name).getView();
    }

    private static ListView moduleList(Activity activity, String name) {
        final ListView list = (ListView) module(activity, name).findViewById(R.id.module_channel_list);
        // The adapter is set after the module's data arrives, so the list is only returned once it
        // has one.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * One row per channel in order, each showing a program of that channel from the stand-in.
     */
    private static void assertRows(ListView list, int... channelIds) throws Exception {
        // getRowAt(i)[0] is the channel id of row i; the row count and each id must match
        // channelIds exactly.
        GuideListAdapter adapter = (GuideListAdapter) list.getAdapter();
        assertEquals(channelIds.length, adapter.getCount());
        for (int i = 0; i < channelIds.length; i++) {
            assertEquals(channelIds[i], adapter.getRowAt(i)[0]);
            View row = adapter.getView(i, null, list);
            String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
            // The shown title is passed as the failure message, so a mismatch names the unexpected
            // title.
            assertTrue(title, titlesOf(channelIds[i]).contains(title));
        }
    }

    /** Titles of the programs the stand-in's data set airs on a channel. */
    private static Set<String> titlesOf(int channelId) throws Exception {
        // The path is relative to the working directory of the test run, and the file is parsed
        // anew on each call.
        JsonObject catalog = JsonParser.parseReader(new FileReader("stubs/hosts/data/catalog.json")).getAsJsonObject();
        Set<String> tmsIds = new HashSet<String>();
        // First collects the tmsIds of the channel's rotation; if several entries share the id,
        // their rotations are merged.
        for (JsonElement channel : catalog.getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("id").getAsInt() == channelId) {
                for (JsonElement tmsId : channel.getAsJsonObject().getAsJsonArray("rotation")) {
                    tmsIds.add(tmsId.getAsString());
                }
            }
        }
        Set<String> titles = new HashSet<String>();
        // Then maps those tmsIds to program titles, so the set holds every title the channel can
        // air.
        for (JsonElement program : catalog.getAsJsonArray("programs")) {
            if (tmsIds.contains(program.getAsJsonObject().get("tmsId").getAsString())) {
                titles.add(program.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }
}
