/*
 * Opens ReceiversPopup on a bare activity, waits for the two stored receivers to load, and picks
 * one. The pick sets the receiver address in the preferences at once, and later the is_selected
 * row in the receiver content provider. A freshly opened popup then starts the receiver sync
 * service from its refresh icon and opens the remote control dialog, whose info key must reach the
 * host at 127.0.0.3.
 */
package com.callevo.copilotcommercial.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DialogFragment;
import android.database.Cursor;
import android.widget.Button;
import android.widget.ListView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.popup.ReceiversPopup;

import hosts.Hosts;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The receivers popup of the header: it lists the stored receivers, a pick becomes the selected
 * receiver, refresh asks for a new receiver sync, and its remote button controls the pick.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversPopupTest extends ShellSteps {

    @Test
    public void picksAReceiverAndControlsIt() throws Exception {
        // The first stored receiver is selected, as discovery leaves it.
        storeReceiver(ReceiverRows.LOBBY, "Lobby", 2, false);
        storeReceiver(ReceiverRows.BAR, "Bar", 3, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);

        ReceiversPopup popup = open(activity, anchor);
        final ListView receivers = (ListView) popup.getPopupView().findViewById(R.id.receivers_list);
        // The list fills asynchronously after reload, so both receivers must be listed before a
        // row is clicked.
        waitFor(() -> receivers.getAdapter().getCount() == 2);
        // By location: Bar, then Lobby.
        receivers.performItemClick(null, 0, 0);
        assertEquals(InetAddress.getByName("127.0.0.3"), prefs().getReceiverAddress());
        // The provider's selection flag changes later than the preference, so it is polled rather
        // than asserted.
        waitFor(() -> ReceiverRows.BAR.equals(selectedDeviceId()));

        // The second part uses a newly opened popup; both refresh and remote are clicked on this
        // instance.
        popup = open(activity, anchor);
        // Clearing started services means only a service started by the refresh click can satisfy
        // the check below.
        Shadows.shadowOf(activity).clearStartedServices();
        popup.getPopupView().findViewById(R.id.receiver_list_client_refresh_icon).performClick();
        assertEquals("com.callevo.navigator.content.ACTION_SYNC_RECEIVERS",
                Shadows.shadowOf(activity).getNextStartedService().getAction());
        popup.getPopupView().findViewById(R.id.receiver_list_remote_control_button).performClick();
        activity.getFragmentManager().executePendingTransactions();
        // The remote button shows a dialog fragment under the tag maxRemote, the tag
        // RemoteControlTest also uses.
        DialogFragment remote = (DialogFragment) activity.getFragmentManager().findFragmentByTag("maxRemote");
        remote.getView().findViewWithTag("info").performClick();
        // The key is sent asynchronously, so the test polls until Bar, the picked receiver,
        // reports info as its last key.
        waitFor(() -> "info".equals(Hosts.receiver("127.0.0.3").lastKey()));
    }

    /**
     * Shows the popup on the anchor and reloads its list; callers read the list view only after
     * both steps.
     */
    private static ReceiversPopup open(Activity activity, Button anchor) {
        ReceiversPopup popup = new ReceiversPopup(activity, anchor);
        popup.showAnchored();
        popup.reload();
        return popup;
    }

    /**
     * Queries the receiver provider for the device id of the row with is_selected=1, returning the
     * first match or null when none is selected; the cursor is closed in finally.
     */
    private static String selectedDeviceId() {
        Cursor c = DirectvApplication.getInstance2().getContentResolver().query(CopilotContract.ReceiverContract.URI,
                new String[] { "device_id" }, "is_selected=1", null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
