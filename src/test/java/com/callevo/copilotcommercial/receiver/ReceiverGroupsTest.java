package com.callevo.copilotcommercial.receiver;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.SettingsActivity;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.receiver.util.ReceiverGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Receiver groups, settings tab 1: a group is made, edited and deleted on the phone screen and
 * saved in the preferences; the tablet screen (sw600dp) keeps to 50 groups.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverGroupsTest extends ShellSteps {

    /**
     * Passed to loadReceiverGroups and saveReceiverGroup in Lobby, Bar order, which differs from
     * the location order the screen lists.
     */
    private List<ReceiverItem> receivers;

    @Before
    public void storeReceivers() throws Exception {
        storeReceiver(ReceiverRows.LOBBY, "Lobby", 2, false);
        storeReceiver(ReceiverRows.BAR, "Bar", 3, false);
        receivers = Arrays.asList(ReceiverRows.item(ReceiverRows.LOBBY, "Lobby", 2),
                ReceiverRows.item(ReceiverRows.BAR, "Bar", 3));
    }

    @Test
    public void phoneScreenCreatesEditsAndDeletesAGroup() {
        // Tab 1 of the settings, which the pager builds beside tab 0.
        View root = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_viewpager);
        final ListView groups = (ListView) root.findViewById(R.id.receiver_group_listview);
        // The group list gets its adapter only after setup returns, so the test waits before using
        // it.
        waitFor(() -> groups.getAdapter() != null);

        root.findViewById(R.id.create_group_btn).performClick();
        ListView pick = (ListView) root.findViewById(R.id.create_group_listview);
        // One row per stored receiver.
        assertEquals(2, pick.getAdapter().getCount());
        // Rows 0 and 1 are Bar and Lobby in location order, so both receivers are picked.
        pickRow(pick, 0);
        pickRow(pick, 1);
        // Saved first without a name: the alert asks for one and the picks stay.
        root.findViewById(R.id.create_group_btn_save).performClick();
        ((EditText) root.findViewById(R.id.receiver_group_edittext)).setText("Whole venue");
        // The second save, now with a name, stores the group with both earlier picks intact.
        root.findViewById(R.id.create_group_btn_save).performClick();
        // Index 0 is the only group saved so far.
        ReceiverGroup saved = (ReceiverGroup) prefs().loadReceiverGroups(receivers).get(0);
        assertEquals("Whole venue", saved.getName());
        assertEquals(2, saved.getReceivers().size());

        // Editing takes Bar (first by location) out again.
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.editBtn).performClick();
        // Row 0, Bar, was selected in the saved group, so clicking it again unselects it and
        // leaves Lobby as the only member.
        pickRow(pick, 0);
        root.findViewById(R.id.create_group_btn_save).performClick();
        List<?> edited = prefs().loadReceiverGroups(receivers);
        assertEquals(1, edited.size());
        // The remaining member is identified by Lobby's device id.
        assertEquals(ReceiverRows.LOBBY, ((ReceiverGroup) edited.get(0)).getReceivers().get(0).getDeviceId());

        // The delete icon of row 0 removes the group from storage directly on the click.
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.deleteIcon).performClick();
        assertEquals(0, prefs().loadReceiverGroups(receivers).size());
    }

    @Test
    public void phoneScreenKeepsAGroupWhoseEditIsNotSaved() {
        // The group is stored before the activity starts, so the list loads it during setup.
        prefs().saveReceiverGroup("Whole venue", receivers);
        View root = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_viewpager);
        final ListView groups = (ListView) root.findViewById(R.id.receiver_group_listview);
        // Waits until the stored group shows as the list's single row before its edit button is
        // used.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);

        // Editing starts and Bar is taken out, but the edit is never saved.
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.editBtn).performClick();
        // Row 0 is Bar; unselecting it changes only the picks on screen.
        pickRow((ListView) root.findViewById(R.id.create_group_listview), 0);

        // With no save click, the stored group still holds both receivers.
        List<?> stored = prefs().loadReceiverGroups(receivers);
        assertEquals("the group is still stored", 1, stored.size());
        assertEquals(2, ((ReceiverGroup) stored.get(0)).getReceivers().size());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletScreenKeepsToFiftyGroups() {
        // Fills storage with exactly 50 single-receiver groups, the limit the tablet screen holds
        // to.
        for (int i = 0; i < 50; i++) {
            prefs().saveReceiverGroup("Group " + i, receivers.subList(0, 1));
        }
        // On a tablet the settings' tab 1 is the two-pane screen.
        View root = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_viewpager);
        final ListView groups = (ListView) root.findViewById(R.id.receiver_group_listview);
        // Waits until all 50 stored groups are listed.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 50);

        root.findViewById(R.id.create_group_btn).performClick();
        ((EditText) root.findViewById(R.id.receiver_group_edittext)).setText("One more");
        // On the tablet layout, receivers are added from a separate list of unselected receivers
        // through each row's add icon, not by tapping rows as on the phone.
        ListView others = (ListView) root.findViewById(R.id.create_group_nonselected_listview);
        // Adding one receiver keeps the new group from being empty, so the save is refused only
        // for the count.
        others.getAdapter().getView(0, null, others).findViewById(R.id.addIcon).performClick();
        root.findViewById(R.id.create_group_btn_save).performClick();

        // The toast is the limit string formatted with 50, and storage still holds 50 groups.
        assertEquals(String.format(root.getContext().getString(R.string.receiver_group_limit), 50),
                ShadowToast.getTextOfLatestToast());
        assertEquals(50, prefs().loadReceiverGroups(receivers).size());

        // Editing replaces the group and adds none.
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.editBtn).performClick();
        ((EditText) root.findViewById(R.id.receiver_group_edittext)).setText("Renamed");
        // Saving an edit replaces group 0, so the count stays at 50 even at the limit.
        root.findViewById(R.id.create_group_btn_save).performClick();

        List<?> saved = prefs().loadReceiverGroups(receivers);
        assertEquals(50, saved.size());
        // The renamed group keeps position 0.
        assertEquals("Renamed", ((ReceiverGroup) saved.get(0)).getName());
    }

    /**
     * Clicks a row using the adapter's view, with the position passed as both position and id; the
     * screen's item listener toggles that receiver's pick.
     */
    private static void pickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
