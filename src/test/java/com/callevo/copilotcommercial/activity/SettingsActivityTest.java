/*
 * Checks the settings screen tab by tab. openTab builds a SettingsActivity through its whole
 * setup, selects a tab by its position in the TabLayout, and idles the main looper so the tab's
 * content is in place. Each test starts from signIn or prepareDevice in ShellSteps. It then checks
 * the result through the preferences, the hosts in hosts.Hosts, the receiver table of the content
 * provider, or the intents the screen started.
 */
package com.callevo.copilotcommercial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import hosts.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings tabs, each doing its job against the preferences, the stand-in hosts and the
 * content provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends ShellSteps {

    /**
     * Each call builds a new activity. A second call for the same position therefore shows what
     * the tab reads back from storage, not leftover view state. Position 2 holds both the filter
     * and channel lists; positions 3 to 7 are time zone, receivers, account, about and logout.
     */
    private static SettingsActivity openTab(int position) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((TabLayout) settings.findViewById(R.id.settings_tablayout)).getTabAt(position).select();
        // Tab selection swaps content through posted work, which runs only once the main looper is
        // idled.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    @Test
    public void loginTabShowsProfileAndRemembersChoice() throws Exception {
        signIn();
        final SettingsActivity settings = openTab(0);
        // The profile appears some time after the tab opens, so the test polls until its container
        // is shown, then reads the name of the signed-in account.
        waitFor(() -> settings.findViewById(R.id.user_profile_container).getVisibility() == View.VISIBLE);
        assertEquals("Demo User", ((TextView) settings.findViewById(R.id.user_profile_name)).getText().toString());

        CheckBox remember = (CheckBox) settings.findViewById(R.id.rememberCheckbox);
        // After sign-in remember-email is on. One click turns it off and writes the preference at
        // once, with no save step.
        assertTrue(remember.isChecked());
        remember.performClick();
        assertFalse(prefs().isRememberEmail());
    }

    @Test
    public void channelAndTimeZoneTabsStoreTheirChoice() {
        prepareDevice();
        SettingsActivity settings = openTab(2);
        ListView filters = (ListView) settings.findViewById(R.id.filterList);
        // Tapping row 1 of the filter list turns on hide-HD only and leaves hide-SD-duplicate off.
        // It also sets the activity field refreshChannelCache, so the channel cache is marked for
        // rebuilding.
        filters.performItemClick(filters.getChildAt(1), 1, 1);
        assertTrue(prefs().isHideHd());
        assertFalse(prefs().isHideSdDuplicate());
        assertTrue(settings.refreshChannelCache);

        settings = openTab(3);
        ListView zones = (ListView) settings.findViewById(R.id.timezoneList);
        // Row 2 stores the label at index 2 of TimeZoneDateFormat.zoneLabels and sets the static
        // selectedZoneIndex to 2, so the list position and the label index match.
        zones.performItemClick(zones.getChildAt(2), 2, 2);
        assertEquals(TimeZoneDateFormat.zoneLabels[2], prefs().getTimeZone());
        assertEquals(2, TimeZoneDateFormat.selectedZoneIndex);
    }

    @Test
    public void channelTabShowsTheStoredChoiceAgain() {
        prepareDevice();
        SettingsActivity settings = openTab(2);
        ListView channels = (ListView) settings.findViewById(R.id.channelList);
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        assertTrue(prefs().isShowChannelsIget());

        // A new activity on the same tab reads the stored choice back, so row 1 comes up checked
        // and row 0 does not.
        channels = (ListView) openTab(2).findViewById(R.id.channelList);
        assertTrue(channels.isItemChecked(1));
        assertFalse(channels.isItemChecked(0));
    }

    @Test
    public void receiverTabPowersOffReceiver() throws Exception {
        prepareDevice();
        storeReceiver("028877455858", "Lobby", 2, false);
        assertTrue(Hosts.receiver("127.0.0.2").isPowerOn());

        final SettingsActivity settings = openTab(4);
        final ListView receivers = (ListView) settings.findViewById(R.id.receiverlist);
        // The list fills from the content provider after the tab opens. Both the adapter count and
        // the laid-out children are awaited, because getChildAt returns only rows that have been
        // laid out.
        waitFor(() -> receivers.getCount() > 0 && receivers.getChildCount() > 0);
        assertEquals("Lobby", ((TextView) receivers.getChildAt(0).findViewById(R.id.name)).getText().toString());
        receivers.getChildAt(0).findViewById(R.id.action).performClick();
        // The action button powers the receiver off asynchronously, so the test polls the host's
        // state rather than checking once.
        waitFor(() -> !Hosts.receiver("127.0.0.2").isPowerOn());

        // A receiver found while the tab is open joins the list.
        storeReceiver("028877456859", "Bar", 3, false);
        waitFor(() -> receivers.getCount() == 2);
    }

    @Test
    public void accountAndAboutTabs() {
        prepareDevice();
        SettingsActivity settings = openTab(5);
        settings.findViewById(R.id.manageAccountClickable).performClick();
        Intent account = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, account.getAction());
        // The manage-account row opens the account URL held in the preferences, through a view
        // intent.
        assertEquals(prefs().getUrlAccountInfo(), account.getDataString());

        settings = openTab(6);
        // The about tab's text must equal, exactly, the version string the application object
        // reports.
        assertEquals(DirectvApplication.getInstance2().getAppVersion(),
                ((TextView) settings.findViewById(R.id.appVersion)).getText().toString());
    }

    @Test
    public void logoutClearsSessionAndReturnsToLogin() throws Exception {
        signIn();
        storeReceiver("028877455858", "Lobby", 2, false);
        SettingsActivity settings = openTab(7);
        settings.findViewById(R.id.logout).performClick();

        // Logout clears the credentials and empties the receiver table. It also sends
        // ACTION_STOP_ALL to the content service, finishes the screen, and starts login with
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertFalse(prefs().hasValidCredentials());
        Cursor receivers = settings.getContentResolver().query(CopilotContract.ReceiverContract.URI, null, null, null, null);
        assertEquals(0, receivers.getCount());
        receivers.close();
        List<String> started = new ArrayList<String>();
        // Started services are recorded on the application's shadow, so they are read there; only
        // their actions are compared.
        for (Intent service : Shadows.shadowOf(DirectvApplication.getInstance2()).getAllStartedServices()) {
            started.add(service.getAction());
        }
        assertTrue(started.contains(NavigatorContentManager.ACTION_STOP_ALL));
        assertTrue(settings.isFinishing());
        Intent login = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(NavigatorLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
