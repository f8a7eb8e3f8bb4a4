package com.callevo.copilotcommercial.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.receiver.util.CurrentlyWatchingPresenter;
import com.callevo.copilotcommercial.receiver.util.CurrentlyWatchingPresenter.ReceiverStatus;

import hosts.Hosts;
import hosts.ServicesHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Currently watching per receiver: what the receiver stand-in says is on, detailed by the services
 * stand-in, with its poster.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentlyWatchingTest extends ShellSteps {

    @Test
    public void showsTheProgramOnTheReceiverWithItsDetail() throws Exception {
        AppPreferences prefs = signIn();
        // The image base URL points at the services host, so the poster check below can require a
        // URL built from that base plus a path.
        prefs.setImageProdUrl(ServicesHost.URL);
        storeReceiver(ReceiverRows.LOBBY, "Lobby", 2, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CurrentlyWatchingPresenter presenter = new CurrentlyWatchingPresenter(activity,
                ReceiverRows.item(ReceiverRows.LOBBY, "Lobby", 2));
        final List<ReceiverStatus> states = new ArrayList<ReceiverStatus>();
        // Statuses are appended in the order they are reported, which the indexOf comparison below
        // relies on.
        presenter.setStatusListener(states::add);

        presenter.refreshContent();
        waitFor(() -> states.contains(ReceiverStatus.CONTENT_DETAIL_SUCCESS));

        // RECEIVER_OK must come before CONTENT_DETAIL_SUCCESS, so the detail is looked up only
        // after the receiver has answered.
        assertTrue(states.indexOf(ReceiverStatus.RECEIVER_OK) < states.indexOf(ReceiverStatus.CONTENT_DETAIL_SUCCESS));
        assertEquals(String.valueOf(Hosts.receiver("127.0.0.2").tunedMajor()), presenter.channelNumber);
        // The receiver reports the program's id; the detail is that program's.
        assertEquals(presenter.programId, presenter.tmsId);
        assertEquals(presenter.programDetail.getProgramTitle(), presenter.title);
        // The poster must extend the base URL, so a URL equal to the bare base fails the length
        // check; the message argument prints the actual URL on failure.
        assertTrue(presenter.posterUrl, presenter.posterUrl.startsWith(ServicesHost.URL)
                && presenter.posterUrl.length() > ServicesHost.URL.length());
    }
}
