/*
 * Main navigator screen built on slide-navigation tabs. Back returns to the home tab first, and
 * only leaves the activity from home or from the networks second-level listing. onCreate skips
 * framework state restoration. On a fresh start it selects home, reads the logged-in flag from the
 * intent and loads the network listing preferences. Each new intent resets to home. onResume
 * reopens whichever tab index the user preferences hold.
 */
package com.callevo.copilotcommercial.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.networks.NetworkListingKeys;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.widget.SlideNavView;

public class NavigatorMainActivity extends DirectvActionBarActivity {

    private final String TAG = NavigatorMainActivity.class.getSimpleName();
    public static final String EXTRA_FIRST_LAUNCH = "EXTRA_FIRST_LAUNCH";
    public static final String IS_LEARN_HOW_CLICKED = "IS_LEARN_HOW_CLICKED";
    /**
     * Package name plus a dot, used to make the extra keys unique, for example
     * "com.callevo.copilotcommercial.activity.EXTRA_SET_GUIDE".
     */
    private static final String sDomain = NavigatorMainActivity.class.getPackage().getName() + ".";
    public static final String EXTRA_SET_GUIDE = sDomain + "EXTRA_SET_GUIDE";
    public static final String EXTRA_SET_TV_SHOWS = sDomain + "EXTRA_SET_TV_SHOWS";
    public static final String EXTRA_SET_NETWORKS = sDomain + "EXTRA_SET_NETWORKS";
    public static final String EXTRA_SET_MOVIES = sDomain + "EXTRA_SET_MOVIES";
    public static final String EXTRA_SET_HOME = sDomain + "EXTRA_SET_HOME";
    public static final String EXTRA_DEVICE_FILTER = sDomain + "EXTRA_DEVICE_FILTER";
    private NetworkListingKeys mNetworkPreferences;

    private AppPreferences prefs;

    private AlertDialog mHR44Dialog;
    private final String FIRST_RUN = "first_run";
    private boolean mNewIntent = false;
    private boolean mFirstLaunch = false;

    private boolean dismissFromOption = false;

    @Override
    public void onBackPressed() {
        if(!isHome()) {
            setHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {




        // Passing null stops the framework from recreating saved fragments; this class decides
        // below what to rebuild.
        super.onCreate(null);

        // A saved state with FIRST_RUN false or absent returns early, leaving prefs and
        // mNetworkPreferences unset for this instance.
        if (savedInstanceState == null || savedInstanceState.getBoolean(FIRST_RUN)) {
            setHome();

            final Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("isUserLogged")) {
                    // Overwritten only when the extra is present, so an intent without it keeps
                    // the inherited field's current value.
                    mIsUserLogged = intent.getBooleanExtra("isUserLogged", false);
                }
            }

            mNetworkPreferences = NetworkListingKeys.getInstance(getUserPreferences());

        } else {

            return;
        }

        prefs = DirectvApplication.getInstance2().getPrefs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent resets navigation to the home tab.
        setHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int selectedTabIndex = getUserPreferences().getNavigatorSelectedTabIndex();
        // The stored index is used as an ordinal here but compared with HOME.getId() in
        // isHomeTabSelected, so the ids must equal the ordinals. An index outside the enum throws
        // ArrayIndexOutOfBoundsException.
        SlideNavView.NavItem selectedTab = SlideNavView.NavItem.values()[selectedTabIndex];

        refreshSelectedPosition();
        performNavSelectedTab(selectedTab);
        // Home is shown through performNavSelectedTab alone; only other tabs also get
        // updateFragment.
        if (selectedTab != SlideNavView.NavItem.HOME) {
            updateFragment(selectedTab);
        }
    }

    private boolean insideNetworksSecondLevel() {
        FragmentManager fragmentManager = getFragmentManager();
        return fragmentManager.findFragmentByTag(
                "NetworksListingFragment") != null;
    }

    /**
     * Also true inside the networks listing, so back there goes to the default handling instead of
     * switching tabs.
     */
    private boolean isHome() {
        return insideNetworksSecondLevel() || isHomeTabSelected();
    }

    private boolean isHomeTabSelected() {
        return getUserPreferences().getNavigatorSelectedTabIndex() == SlideNavView.NavItem.HOME.getId();
    }




}
