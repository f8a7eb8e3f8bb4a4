/*
 * Opens CommonDetail the way other screens do. GenericInfoLauncher starts the intent from a plain
 * host activity, the test takes it from that activity's shadow, and CommonDetail is set up with
 * it. waitFor then polls until the sections that load asynchronously become visible. Program
 * content comes from the services host after signIn, while the photo and parental-review tests
 * feed their data straight into the screen or the intent. Links to a similar show, the celebrity
 * page and the photo gallery are followed by taking the next started intent and building that
 * activity. The play test checks its result on the receiver host, looked up by address.
 */
package com.callevo.copilotcommercial.commondetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.domain.models.Photo;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.net.pgws3.model.CSMReviewData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentImageData;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.GenericInfoLauncher;
import com.callevo.copilotcommercial.widget.HorizontalListView;
import com.google.gson.Gson;

import hosts.ReceiverHost;

import java.net.InetAddress;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The program detail screen, opened as the search, home and receiver cards open it, with the
 * program the services stand-in serves; its cast opens the celebrity page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDetailTest extends ShellSteps {

    /** Galleries report a selection once laid out, with the selected view, as on a device. */
    @BeforeClass
    public static void realSpinnerSelection() {
        // Set before any test in the class runs and cleared in clearSpinnerSelection, so only this
        // class sees the real selection behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void clearSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void showsProgramDetailAndOpensCastMember() {
        signIn();
        // A plain Activity acts as the caller, so its shadow records the intent that the launcher
        // starts.
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extra = new Bundle();
        extra.putString("channel_id", "2006");
        // The extras carry channel id 2006, and the detail screen's channel name is checked below
        // against it.
        GenericInfoLauncher.launchProgram(CommonDetail.class, card, "EP0000050001", "Harbor Lights", "", extra, "test");
        Intent intent = Shadows.shadowOf(card).getNextStartedActivity();
        final CommonDetail detail = Robolectric.buildActivity(CommonDetail.class, intent).setup().get();

        final View cast = detail.findViewById(R.id.cast_crew_container);
        // Content arrives asynchronously, so the test polls for the cast container and only then
        // reads the text fields.
        waitFor(() -> cast.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.content_container).getVisibility());
        assertEquals("Harbor Lights", text(detail, R.id.programTitle));
        assertEquals("Low Tide", text(detail, R.id.episode));
        assertEquals("A storm strands the ferry crew overnight.", text(detail, R.id.describe));
        assertEquals("Season 2, Episode 5", text(detail, R.id.common_detail_season_episode));
        // The scheduled time is a start-to-end range whose values depend on the airing, so only
        // the separator between them is checked.
        assertTrue(text(detail, R.id.sheduledtime).contains(" - "));
        assertEquals("60 min", text(detail, R.id.duration));
        assertEquals("Drama Network", text(detail, R.id.channelName));

        HorizontalListView row = (HorizontalListView) cast.findViewById(R.id.horizontal_lv);
        assertEquals(2, row.getAdapter().getCount());
        PicHorizontalScroller.ThumbNail first = (PicHorizontalScroller.ThumbNail) row.getAdapter().getItem(0);
        assertEquals("Jonah Price", first.title);
        // The role is held with a leading newline and an "as" prefix, exactly as the thumbnail
        // stores it.
        assertEquals("\nas Captain Reyes", first.role);

        // A similar show opens its own detail screen.
        final View similar = detail.findViewById(R.id.you_might_like_container);
        // The similar-shows row and the parental review text arrive separately from the cast, so
        // they are awaited again.
        waitFor(() -> similar.getVisibility() == View.VISIBLE);
        assertEquals("14+", text(detail, R.id.restrictionLogoText));
        assertTrue(text(detail, R.id.parentKnowText).startsWith("Parents need to know that Harbor Lights"));
        ((HorizontalListView) similar.findViewById(R.id.horizontal_lv)).performItemClick(null, 0, 0);
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("The Long Road", next.getStringExtra("program_title"));

        // The cast member opens the celebrity page, which loads the person from the stand-in.
        row.performItemClick(null, 0, 0);
        Intent celebrity = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonDetailCelebrityInfoActivity.class.getName(), celebrity.getComponent().getClassName());
        final Activity page = Robolectric.buildActivity(CommonDetailCelebrityInfoActivity.class, celebrity).setup().get();
        waitFor(() -> page.findViewById(R.id.celebrity).getVisibility() == View.VISIBLE);
        assertEquals("Jonah Price", text(page, R.id.celebrityHeaderText));
        assertTrue(text(page, R.id.birthplaceDetails).contains("Leeds, England"));
        // An airing already on shows no time, so the check is that a later one shows its time.
        ExpandableListView onDirectv = (ExpandableListView) page.findViewById(R.id.on_directv_lv);
        // The air-time view of every child in every group is built through the adapter. A single
        // non-empty time among them is enough for the check to pass.
        ExpandableListAdapter airings = onDirectv.getExpandableListAdapter();
        boolean timeShown = false;
        for (int group = 0; group < airings.getGroupCount(); group++) {
            for (int child = 0; child < airings.getChildrenCount(group); child++) {
                timeShown |= !((TextView) airings.getChildView(group, child, false, null, onDirectv)
                        .findViewById(R.id.airTime)).getText().toString().isEmpty();
            }
        }
        assertTrue(timeShown);

        // One pane shows at a time, under the labelled tabs that switch it.
        TabWidget tabs = ((TabHost) page.findViewById(android.R.id.tabhost)).getTabWidget();
        // Tab 1 is labelled Filmography. Before it is clicked its list is gone; afterwards the
        // on-air list is gone and filmography is visible.
        assertEquals("Filmography", ((TextView) tabs.getChildTabViewAt(1)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.filmography_lv).getVisibility());
        tabs.getChildTabViewAt(1).performClick();
        assertEquals(View.GONE, onDirectv.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.filmography_lv).getVisibility());
    }

    @Test
    public void photoRowOpensGallery() {
        signIn();
        final CommonDetail detail = open("MV0000090001");
        // The rating logo is already visible once the content container shows, before any photos
        // are supplied.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ratinglogo).getVisibility());
        Gson gson = new Gson();
        // Photos are handed in directly through onReceiveProgramPhotos instead of being loaded.
        // Gson parses leniently here, so the unquoted keys and single quotes are accepted.
        detail.onReceiveProgramPhotos(List.of(
                new Photo(gson.fromJson("{uri:'/a.png',format:'Medium',caption:'On the train',width:640,height:400}", ContentImageData.class)),
                new Photo(gson.fromJson("{uri:'/b.png',format:'Medium',caption:'The letter',width:640,height:400}", ContentImageData.class))));
        View photos = detail.findViewById(R.id.photos_container);
        assertEquals(View.VISIBLE, photos.getVisibility());

        ((HorizontalListView) photos.findViewById(R.id.horizontal_lv)).performItemClick(null, 1, 0);
        Intent intent = Shadows.shadowOf(detail).getNextStartedActivity();
        Activity gallery = Robolectric.buildActivity(CommonDetailMorePhotosActivity.class, intent).setup().get();
        assertEquals("The letter", text(gallery, R.id.photoTitle));
        assertEquals("2 of 2", text(gallery, R.id.photoCount));
        // From the last photo the right arrow goes to the first, so "2 of 2" becomes "1 of 2" once
        // the looper has run the change.
        gallery.findViewById(R.id.rightArrow).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1 of 2", text(gallery, R.id.photoCount));
    }

    @Test
    public void parentalReviewPageShowsTheReview() {
        CSMReviewData review = new CSMReviewData();
        review.setAgeRecommendation(13);
        review.setRedEndAge(10);
        review.setGreenBeginsAge(15);
        review.setParentsNeedToKnow("Some peril on a night train.");
        review.setViolence("Mild fights.");
        review.setViolenceAlert(2);
        review.setSocialBehavior("Friends help each other.");
        review.setSexualContent("None.");
        review.setLanguage("None.");
        // The page takes everything from the csmReviewData extra, so this test needs no sign-in or
        // host data.
        Intent intent = new Intent().putExtra("csmReviewData", review);
        Activity page = Robolectric.buildActivity(ParentalInfoPopUpActivity.class, intent).setup().get();
        assertEquals("Some peril on a night train.", text(page, R.id.parentKnowText));
        assertEquals("Mild fights.", text(page, R.id.violenceText));
        // The age recommendation of 13 is shown with a plus sign.
        assertEquals("13+", text(page, R.id.restrictLogo));
        page.findViewById(R.id.close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void playsRecordingOnTheReceiver() throws Exception {
        AppPreferences prefs = signIn();
        prefs.setReceiverAddress(InetAddress.getByName("127.0.0.2"));
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        GenericInfoLauncher.launchRecording(CommonDetail.class, card, "EP0000050001", "Harbor Lights", true, "Lobby",
                "7002", new Bundle(), "test");
        CommonDetail detail = Robolectric.buildActivity(CommonDetail.class, Shadows.shadowOf(card).getNextStartedActivity())
                .setup().get();
        // Play on TV sends the id 7002 given to launchRecording to that receiver. The test polls
        // until the host reports it as playing.
        detail.findViewById(R.id.playOnTV).performClick();
        waitFor(() -> "7002".equals(ReceiverHost.get("127.0.0.2").playing()));
    }

    @Test
    public void theatricalAndNonLinearProgramsOpenTheirDetail() {
        signIn();
        Activity popup = Robolectric.buildActivity(Activity.class).setup().get();
        GenericInfoLauncher.launchTheatrical(CommonDetail.class, popup, "MV0000090001", "Midnight Line", "HD", null, "test");
        GenericInfoLauncher.launchNonLinear(CommonDetail.class, popup, "MV0000090002", "The Last Orchard", "", 501,
                false, null, "test");
        // The latest screen started comes first.
        for (String title : new String[] { "The Last Orchard", "Midnight Line" }) {
            // Both launches happen before either screen is built; each screen loads its content on
            // its own and is awaited before its title is checked.
            final CommonDetail detail = Robolectric.buildActivity(CommonDetail.class,
                    Shadows.shadowOf(popup).getNextStartedActivity()).setup().get();
            waitFor(() -> detail.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
            assertEquals(title, text(detail, R.id.programTitle));
        }
    }

    /** Opens the detail screen as the guide's schedule panel does, for an airing starting now. */
    private static CommonDetail open(String tmsId) {
        // A plain Activity acts as the guide, so its shadow captures the launch intent.
        Activity guide = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleScheduleData schedule = new SimpleScheduleData();
        // The TMS id and the program id are both set to the given id.
        schedule.setTmsID(tmsId);
        schedule.setProgramID(tmsId);
        schedule.setAirTime(new Date());
        GenericInfoLauncher.launchSimpleSchedule(CommonDetail.class, guide, schedule, new Bundle(), "test");
        final CommonDetail detail = Robolectric.buildActivity(CommonDetail.class,
                Shadows.shadowOf(guide).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's text by id. A missing view fails the test with an exception, and a
        // view that is not a TextView fails the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
