/*
 * Drives the main screen through Robolectric on top of the shared steps in ShellSteps. signIn
 * prepares the device and waits for the lineup, and openMain then builds NavigatorMainActivity
 * through its whole setup. Each drawer item is reached through select, which opens the menu and
 * taps the row at the NavItem's id. Sections shown as fragments are checked by fragment tag, and
 * the others by the intent the main screen started. The last test calls only prepareDevice, so the
 * screen starts without a signed-in session.
 */
package com.callevo.copilotcommercial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchSuggestionsActivity;
import com.callevo.copilotcommercial.widget.SlideNavView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen after login: the drawer reaches every section; without a session it goes back
 * to login; the new-feature screen leads to it.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorMainActivityTest extends ShellSteps {

    @Test
    public void newFeatureLeadsToMainAndDrawerReachesEverySection() throws Exception {
        signIn();
        NewFeatureActivity feature = Robolectric.buildActivity(NewFeatureActivity.class).setup().get();
        // A single ACTION_DOWN at (1, 1), built with zero times and meta state, is all the feature
        // layout needs before the feature screen starts the main screen.
        feature.findViewById(R.id.up_new_feature_layout).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(NavigatorMainActivity.class.getName(),
                Shadows.shadowOf(feature).getNextStartedActivity().getComponent().getClassName());
        // A second feature screen goes through setup and destroy, and the first-launch flag for
        // the playlist feature is checked only after that.
        Robolectric.buildActivity(NewFeatureActivity.class).setup().destroy();
        assertFalse(prefs().isPlaylistFragmentUpFeatureFirstLaunch());

        NavigatorMainActivity main = openMain();
        // Runs the fragment transaction queued during setup, so the home fragment can be found by
        // its tag.
        ShadowLooper.idleMainLooper();
        assertNotNull(main.getFragmentManager().findFragmentByTag("HomeFragment"));
        // Right after sign-in, the status line shows the out-of-home string from resources.
        assertEquals(main.getString(R.string.out_of_home), ((TextView) main.findViewById(R.id.tvReceiverStatus)).getText().toString());

        select(main, SlideNavView.NavItem.GUIDE);
        assertNotNull(main.getFragmentManager().findFragmentByTag("GuideContentFragment"));
        select(main, SlideNavView.NavItem.SPORTS);
        assertNotNull(main.getFragmentManager().findFragmentByTag("SportsFragment"));
        // Search, settings and help open other screens instead of fragments, so each is checked
        // through the next intent the shadow recorded. Reading that intent also removes it, so
        // each check sees only its own start.
        select(main, SlideNavView.NavItem.SEARCH);
        assertEquals(SmartSearchSuggestionsActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        select(main, SlideNavView.NavItem.SETTINGS);
        assertEquals(SettingsActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        select(main, SlideNavView.NavItem.HELP);
        // Help is matched only by its view action, not by a named component.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(main).getNextStartedActivity().getAction());
        select(main, SlideNavView.NavItem.HOME);
        assertNotNull(main.getFragmentManager().findFragmentByTag("HomeFragment"));
    }

    @Test
    public void remoteButtonBeforeAReceiverIsChosenSaysSo() {
        signIn();
        NavigatorMainActivity main = openMain();
        main.findViewById(R.id.btnReceiver).performClick();
        // The dialog is shown through a fragment transaction. Running pending transactions creates
        // its view before it is looked up by the tag maxRemote.
        main.getFragmentManager().executePendingTransactions();
        DialogFragment remote = (DialogFragment) main.getFragmentManager().findFragmentByTag("maxRemote");
        assertEquals(main.getString(R.string.remote_no_receiver),
                ((TextView) remote.getView().findViewById(R.id.nav_remote_receiver_name)).getText().toString());
    }

    @Test
    public void withoutSessionMainGoesBackToLogin() {
        prepareDevice();
        NavigatorMainActivity main = openMain();
        // Setup runs the full lifecycle, so the redirect to login has already happened when the
        // controller returns.
        assertTrue(main.isFinishing());
        Intent login = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NavigatorLoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
