package com.callevo.copilotcommercial.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.commondetail.data.ProgramDetail;
import com.callevo.copilotcommercial.receiver.fragment.BulkCommandDialogFragment;
import com.callevo.copilotcommercial.util.ChannelTuner;

import hosts.Hosts;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tuning: the selected receiver from a channel list or popup (ChannelTuner), and Watch on TV on
 * several receivers at once (BulkCommandDialogFragment); the receiver stand-ins report the new
 * channel.
 */
@RunWith(RobolectricTestRunner.class)
public class TuningTest extends ShellSteps {

    @Test
    public void tunesTheSelectedReceiver() {
        // Bar is stored as selected, so the tune goes to 127.0.0.3.
        storeReceiver(ReceiverRows.BAR, "Bar", 3, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The first argument, 212, is the major channel the host must report after tuning.
        new ChannelTuner().tune(activity, "212", "EP0000050001", "2003", true);

        // Tuning runs asynchronously, so the host's tuned major is polled.
        waitFor(() -> Hosts.receiver("127.0.0.3").tunedMajor() == 212);
    }

    @Test
    public void saysWhenNoReceiverIsSelectedOrTheReceiverRefuses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // No receiver is stored yet, so the dialog is already showing when the call returns and is
        // checked right away.
        new ChannelTuner().tune(activity, "212", null, null);
        final Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none instanceof ChannelTuner.TunerDialog);
        assertEquals(activity.getString(R.string.tuner_no_receiver),
                ((TextView) none.findViewById(R.id.tuner_dialog_message)).getText().toString());
        none.findViewById(R.id.tuner_dialog_ok).performClick();
        // The OK button dismisses the dialog.
        assertFalse(none.isShowing());

        // The stand-in has no channel 999 and refuses it.
        storeReceiver(ReceiverRows.LOBBY, "Lobby", 2, true);
        // With Lobby now selected, the failure dialog appears only after the asynchronous attempt
        // is refused.
        new ChannelTuner().tune(activity, "999", null, null);
        // The check needs a dialog other than the first one, and that dialog must be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != none && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.tuner_failed, "999"), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tuner_dialog_message)).getText().toString());
        // The refused tune leaves the receiver on another channel.
        assertTrue(Hosts.receiver("127.0.0.2").tunedMajor() != 999);
    }

    @Test
    public void watchOnTvTunesEveryReceiverOfThePickedGroup() throws Exception {
        storeReceiver(ReceiverRows.LOBBY, "Lobby", 2, false);
        storeReceiver(ReceiverRows.BAR, "Bar", 3, false);
        prefs().saveReceiverGroup("Whole venue", Arrays.asList(
                ReceiverRows.item(ReceiverRows.LOBBY, "Lobby", 2), ReceiverRows.item(ReceiverRows.BAR, "Bar", 3)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgramDetail detail = new ProgramDetail();
        detail.setMajorChannel("229");
        // One-element arrays carry the listener's values out, since a lambda can capture only
        // effectively final variables.
        final Bundle[] result = new Bundle[1];
        final int[] code = new int[1];

        // The program detail supplies channel 229, which both receivers must report afterwards.
        final BulkCommandDialogFragment dialog = new BulkCommandDialogFragment.Builder("EP0000050001", "")
                .setProgramDetail(detail)
                .setResultListener((resultCode, requestKey, data) -> {
                    code[0] = resultCode;
                    result[0] = data;
                })
                .show(activity.getFragmentManager(), "BulkCommandDialogFragment");
        // Executing pending transactions creates the dialog so getDialog returns it.
        activity.getFragmentManager().executePendingTransactions();
        final ListView list = (ListView) dialog.getDialog().findViewById(R.id.bulk_command_list);
        // The group, then each receiver.
        waitFor(() -> list.getAdapter().getCount() == 3);

        // Sending with nothing picked only shows the none-picked toast.
        dialog.getDialog().findViewById(R.id.bulk_command_send).performClick();
        assertEquals(activity.getString(R.string.bulk_command_none_picked), ShadowToast.getTextOfLatestToast());

        // Row 0 is the group; picking it covers both of its receivers.
        list.performItemClick(null, 0, 0);
        dialog.getDialog().findViewById(R.id.bulk_command_send).performClick();
        // The result listener is called asynchronously once sending finishes.
        waitFor(() -> result[0] != null);
        assertEquals(Activity.RESULT_OK, code[0]);
        // EXTRA_TUNED counts the receivers tuned: 2, one per group member.
        assertEquals(2, result[0].getInt(BulkCommandDialogFragment.EXTRA_TUNED));
        assertEquals(229, Hosts.receiver("127.0.0.2").tunedMajor());
        assertEquals(229, Hosts.receiver("127.0.0.3").tunedMajor());
    }
}
