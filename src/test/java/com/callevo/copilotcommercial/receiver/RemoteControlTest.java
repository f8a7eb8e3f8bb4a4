package com.callevo.copilotcommercial.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.remote.fragment.RemoteFragment;

import hosts.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The remote control: each key reaches the receiver stand-in, the skip list of fast forward sends
 * its presses, and the receiver powers off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest extends ShellSteps {

    @Test
    public void keysReachTheReceiver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteFragment remote = new RemoteFragment();
        Bundle args = new Bundle();
        // The arguments target the receiver: not a client, client address "0", and Lobby's
        // address, name and device id.
        args.putBoolean("is_client", false);
        args.putString("client_address", "0");
        args.putString("receiver_ip", "127.0.0.2");
        args.putString("receiver_name", "Lobby");
        args.putString("receiver_id", ReceiverRows.LOBBY);
        remote.setArguments(args);
        remote.show(activity.getFragmentManager(), "maxRemote");
        // show only queues the transaction; executing it creates the fragment's view so getView is
        // non-null.
        activity.getFragmentManager().executePendingTransactions();
        View keys = remote.getView();

        keys.findViewWithTag("guide").performClick();
        // Keys are sent asynchronously, so the test waits for the receiver's last key rather than
        // asserting at once.
        waitFor(() -> "guide".equals(Hosts.receiver("127.0.0.2").lastKey()));
        keys.findViewWithTag("5").performClick();
        waitFor(() -> "5".equals(Hosts.receiver("127.0.0.2").lastKey()));

        // A long press on fast forward lists the skips; the first skips a minute, two advances.
        keys.findViewById(R.id.nav_remote_ffwd).performLongClick();
        // The skip list is a PopupWindow, found as the latest one Robolectric tracked for the
        // application.
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView skips = (ListView) popup.getContentView().findViewById(R.id.nav_remote_control_ffwd_popup_window_listview);
        // The skip list offers five entries.
        assertEquals(5, skips.getAdapter().getCount());
        skips.performItemClick(null, 0, 0);
        waitFor(() -> "advance".equals(Hosts.receiver("127.0.0.2").lastKey()));
        // After the first entry is chosen, the stored forward time reads 0 minutes.
        assertEquals(0, prefs().getForwardTimeInMinutes());

        keys.findViewWithTag("poweroff").performClick();
        // Power keys are checked through the host's power state rather than its last key.
        waitFor(() -> !Hosts.receiver("127.0.0.2").isPowerOn());
        keys.findViewWithTag("poweron").performClick();
        waitFor(() -> Hosts.receiver("127.0.0.2").isPowerOn());
    }
}
