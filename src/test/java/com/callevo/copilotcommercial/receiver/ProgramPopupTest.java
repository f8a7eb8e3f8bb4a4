package com.callevo.copilotcommercial.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.s3.S3EventsService;
import com.callevo.commercialcommon.lib.net.s3.domain.data.SportEvent;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.commondetail.CommonDetail;
import com.callevo.copilotcommercial.guide.fragment.util.BaseGuideAdapter;
import com.callevo.copilotcommercial.popup.ProgramPopup;
import com.callevo.copilotcommercial.receiver.fragment.BulkCommandDialogFragment;

import hosts.Hosts;
import hosts.ServicesHost;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The program popup of a guide cell and the sports popup of a game: what they show from the
 * lineup, and where Watch on TV and More Info lead.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramPopupTest extends ShellSteps {

    @Test
    public void guideProgramPopupShowsItsChannelAndLeadsToWatchOnTvAndDetail() {
        signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        // The button becomes the activity's content so the popup has an attached view to anchor to
        // before showAnchored.
        activity.setContentView(anchor);
        // A guide cell as ProgramTimelineAdapter fills it (see ProgramPopup.bindGuideProgram).
        BaseGuideAdapter.ProgramInfo2 cell = new BaseGuideAdapter.ProgramInfo2();
        cell.channelId = 2004;
        cell.title = "Kitchen Makeover";
        cell.tmsId = "EP0000030001";
        cell.majorChannelNumber = "229";
        cell.hasReminder = true;
        cell.isOnAir = true;
        cell.releaseDate = "2019";
        // On since 10:00 for 120 minutes (airTime, scheduledDuration), clipped to a grid that starts at 11:30.
        Calendar aired = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
        // The calendar is in the app's selected time zone, so setting hour 10 and minute 0 formats
        // as 10:00a in the popup; the day and seconds stay the current ones.
        aired.set(Calendar.HOUR_OF_DAY, 10);
        aired.set(Calendar.MINUTE, 0);
        cell.airTime = aired.getTimeInMillis();
        cell.scheduledDuration = 120;
        // startTime is airTime plus 90 minutes, 11:30, and duration 30 runs to 12:00. The time row
        // must still read 10:00a - 12:00p, which is airTime plus the 120 scheduled minutes.
        cell.startTime = cell.airTime + 90 * 60000;
        cell.duration = 30;

        ProgramPopup popup = new ProgramPopup(true, activity, anchor, cell, R.layout.movie_listing_popup_window, true);
        popup.showAnchored();
        popup.bindGuideProgram(cell, "future");
        View view = popup.getPopupView();
        assertEquals("Kitchen Makeover", ((TextView) view.findViewById(R.id.nv_title)).getText().toString());
        // Channel 2004 of the lineup.
        assertEquals("229", ((TextView) view.findViewById(R.id.showdetails_majorchannel)).getText().toString());
        // The program's own air time and length, not the grid's clipped ones.
        assertEquals("10:00a - 12:00p", ((TextView) view.findViewById(R.id.nv_time)).getText().toString());
        // Release line: the year, three spaces, a bar, the scheduled 120 minutes, then a trailing
        // bar and two spaces that stay even with nothing after them.
        assertEquals("2019   |  120 min  |  ", ((TextView) view.findViewById(R.id.nv_releaseDate)).getText().toString());

        view.findViewById(R.id.movie_watch_on_tv_button_popup_window).performClick();
        // The click only queues the fragment transaction; executing pending transactions makes the
        // dialog findable by its class-name tag.
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(BulkCommandDialogFragment.class.getSimpleName()));

        view.findViewById(R.id.movie_moreinfo_button_popup_window).performClick();
        // More Info starts an activity, which Robolectric records on the shadow activity as the
        // next started intent.
        assertEquals(CommonDetail.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sportsPopupShowsTheGameAndWatchTunesTheReceiver() throws Exception {
        signIn();
        storeReceiver(ReceiverRows.BAR, "Bar", 3, true);
        // The window starts one day before now, so an event already on the air can be among those
        // returned.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        SportEvent live = null;
        for (Object event : new S3EventsService(ServicesHost.URL, "client", "key", 60000L)
                .getEvents(start.getTime(), 3).getEvents()) {
            // The first event on the air is kept; the null check skips any later on-air events.
            if (live == null && ((SportEvent) event).isOnAir()) {
                live = (SportEvent) event;
            }
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);

        // The sports popup is built without a guide cell and bound afterwards through
        // bindSportsSchedule.
        ProgramPopup popup = new ProgramPopup(false, activity, anchor, R.layout.sport_popup_window, false);
        popup.showAnchored();
        popup.bindSportsSchedule(live);
        View view = popup.getPopupView();
        assertEquals(((com.callevo.commercialcommon.lib.net.s3.domain.data.Program) live.getPrograms().get(0)).getTitle(),
                ((TextView) view.findViewById(R.id.sp_title)).getText().toString());
        // The channel number is read from the popup itself, so the tune check below compares
        // against what the screen shows.
        final int major = Integer.parseInt(((TextView) view.findViewById(R.id.ch_number)).getText().toString());

        view.findViewById(R.id.sp_watch_button_popup_window).performClick();
        waitFor(() -> Hosts.receiver("127.0.0.3").tunedMajor() == major);
    }
}
