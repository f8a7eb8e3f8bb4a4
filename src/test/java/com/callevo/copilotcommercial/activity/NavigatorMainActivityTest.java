package com.callevo.copilotcommercial.activity;

import static com.callevo.copilotcommercial.activity.ShellSteps.prefs;
import static com.callevo.copilotcommercial.activity.ShellSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.smartsearch.activity.SmartSearchSuggestionsActivity;
import com.callevo.copilotcommercial.widget.SlideNavView;

import java.time.Duration;

import hosts.Hosts;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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
public class NavigatorMainActivityTest {

    @BeforeClass
    public static void startHosts() {
        Hosts.startAll();
    }

    @AfterClass
    public static void stopHosts() {
        Hosts.stopAll();
    }

    @Before
    public void prepare() {
        ShellSteps.prepareDevice();
    }

    @After
    public void releasePolicy() throws Exception {
        ShellSteps.releasePolicy();
    }

    /** Opens the drawer with the menu button and taps the item, as the user does. */
    private static void select(NavigatorMainActivity main, SlideNavView.NavItem item) {
        main.findViewById(R.id.btnMenu).performClick();
        animate(main);
        ListView menu = (ListView) main.findViewById(R.id.navigationMenu);
        menu.performItemClick(menu.getChildAt(item.getId()), item.getId(), menu.getItemIdAtPosition(item.getId()));
        animate(main);
    }

    /** Runs the drawer's slide: it moves on as the screen is drawn. */
    private static void animate(NavigatorMainActivity main) {
        View screen = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(canvas);
        }
    }

    @Test
    public void newFeatureLeadsToMainAndDrawerReachesEverySection() throws Exception {
        signIn();
        NewFeatureActivity feature = Robolectric.buildActivity(NewFeatureActivity.class).setup().get();
        feature.findViewById(R.id.up_new_feature_layout).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(NavigatorMainActivity.class.getName(),
                Shadows.shadowOf(feature).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(NewFeatureActivity.class).setup().destroy();
        assertFalse(prefs().isPlaylistFragmentUpFeatureFirstLaunch());

        NavigatorMainActivity main = Robolectric.buildActivity(NavigatorMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(main.getFragmentManager().findFragmentByTag("HomeFragment"));
        assertEquals(main.getString(R.string.out_of_home), ((TextView) main.findViewById(R.id.tvReceiverStatus)).getText().toString());

        select(main, SlideNavView.NavItem.GUIDE);
        assertNotNull(main.getFragmentManager().findFragmentByTag("GuideContentFragment"));
        select(main, SlideNavView.NavItem.SPORTS);
        assertNotNull(main.getFragmentManager().findFragmentByTag("SportsFragment"));
        select(main, SlideNavView.NavItem.SEARCH);
        assertEquals(SmartSearchSuggestionsActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        select(main, SlideNavView.NavItem.SETTINGS);
        assertEquals(SettingsActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        select(main, SlideNavView.NavItem.HELP);
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(main).getNextStartedActivity().getAction());
        select(main, SlideNavView.NavItem.HOME);
        assertNotNull(main.getFragmentManager().findFragmentByTag("HomeFragment"));
    }

    @Test
    public void withoutSessionMainGoesBackToLogin() {
        NavigatorMainActivity main = Robolectric.buildActivity(NavigatorMainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent login = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NavigatorLoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
