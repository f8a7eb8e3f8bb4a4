/*
 * Builds the home screen as a paged set of modules. setupPager reads the saved module list from
 * preferences, counts the pages and installs a fresh ViewPager, whose adapter places fragments
 * into fixed slots. Page 0 always holds a receivers fragment in a full-screen slot. Every later
 * page inflates one of three container layouts, chosen by position modulo 3, and fills its three
 * slots with fragments that createModuleFragment builds from module names. The pager is rebuilt
 * when the customize screen returns result 300, and the selected page and hashmark highlight are
 * kept in step through preferences.
 */
package com.callevo.copilotcommercial.home.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.DirectvActionBarActivity;
import com.callevo.copilotcommercial.channel.schedule.fragment.ChannelSchedulePanelFragment;
import com.callevo.copilotcommercial.favorites.fragment.ChannelFavoriteFragment;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.home.activity.CustomizeLayoutActivity;
import com.callevo.copilotcommercial.home.util.Hashmarks;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomeContentFragment extends BaseFragment {

    ViewGroup layoutContainer = null;
    ViewPager pager = null;
    private Button manageModulesButton = null;
    /**
     * Each flag marks that its slot group (Mod1-3, Mod4-6, Mod7-9) still needs placeholder
     * fragments; setupPager sets all three, and instantiateItem clears one when it first fills
     * that group.
     */
    boolean needsResetGroupOne = false;
    boolean needsResetGroupTwo = false;
    boolean needsResetGroupThree = false;
    /**
     * This field is static, so every instance shares it; setupPager writes it before attaching the
     * adapter, and getCount returns it.
     */
    private static int pageCount = 0;
    private Hashmarks hashmarks;
    private boolean debugLogging = DirectvApplication.isInitialized();
    /**
     * Time of the last click that opened the customize screen, checked to ignore rapid repeat
     * taps.
     */
    private long lastManageClickTime = 0;
    private boolean clickEnabled = true;
    private boolean pendingUpdate = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_module_container, container, false);
    }

    /**
     * Sets clickEnabled back to true when run; getEnableClickRunnable hands out this single shared
     * instance.
     */
    private final Runnable enableClickRunnable = new Runnable() {

        @Override
        public void run() {
            clickEnabled = true;
        }
    };

    /**
     * Returns the saved module names split on commas and always clears the app-version-changed
     * flag. When that flag is set, the names pass through ensureOnDemandModules, which may append
     * "On Demand Streaming" and save the result. Because of short-circuiting, getAppVersion is
     * called only in that case, and it throws if the package cannot be found.
     */
    private String[] splitModuleNames(String modules, final AppPreferences prefs) {
        String[] modulesList;
        if (prefs.isAppVersionChanged() && prefs.getAppVersionBeforeUpdate().equalsIgnoreCase(getAppVersion())) {
            prefs.setAppVersionChanged(false);
            modulesList = ensureOnDemandModules(modules, prefs);
        } else if (prefs.isAppVersionChanged()) {
            prefs.setAppVersionChanged(false);
            modulesList = ensureOnDemandModules(modules, prefs);
        } else {
            prefs.setAppVersionChanged(false);
            modulesList = modules.split(",");
        }
        return modulesList;
    }

    public void refreshPager() {
        setupPager();
    }

    /**
     * Rewrites old module names in the saved layout string, replacing every occurrence, and saves
     * only when something changed. It then returns true so that setupPager re-reads the layouts;
     * for example, "Receivers,Currently Watching" is stored back as "Receivers,Recently Watched".
     */
    private boolean renameLegacyLayouts() {
        String modules = getPrefs().getSelectedLayouts();
        boolean replaced = false;
        if (modules.contains("Currently Watching")) {
            modules = modules.replace("Currently Watching", "Recently Watched");
            replaced = true;
        }
        if (modules.contains("Kids and Family")) {
            modules = modules.replace("Kids and Family", "Kids & Family");
            replaced = true;
        }
        if (replaced) {
            getPrefs().setSelectedLayouts(modules);
        }
        return replaced;
    }

    /**
     * When the list lacks that exact name, appends "On Demand Streaming" and saves the result; for
     * example, "Receivers,Guide Favorites" becomes "Receivers,Guide Favorites,On Demand
     * Streaming". When the name is present, the list is split unchanged.
     */
    private String[] ensureOnDemandModules(final String modules, final AppPreferences prefs) {

        String newModules;
        String[] moduleList;
        if (!hasOnDemandStreaming(prefs, toModuleList(modules))) {
            prefs.setAppVersionChanged(false);
            newModules = modules + "," + "On Demand Streaming";
            prefs.setSelectedLayouts(newModules);
            moduleList = newModules.split(",");
        } else {
            moduleList = modules.split(",");
        }
        return moduleList;
    }

    /**
     * Copies the names into a LinkedList, since Arrays.asList on its own gives a fixed-size list.
     */
    private List toModuleList(String modules) {
        String[] modulesList = modules.split(",");
        List modulesArray = new LinkedList(Arrays.asList(modulesList));
        return modulesArray;
    }

    /**
     * Used when the saved layouts are "initial": stores the two default modules and returns them.
     */
    private String[] setDefaultModules() {
        String defaultModules = "Receivers,Guide Favorites";
        getPrefs().setSelectedLayouts(defaultModules);
        return defaultModules.split(",");
    }

    /**
     * Reads the versionName of this app's package from the package manager; a missing package is
     * turned into an unchecked AndroidRuntimeException.
     */
    private String getAppVersion() {
        Context context = getActivity();
        try {
            String packageName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AndroidRuntimeException("Illegal package manager state");
        }
    }

    /**
     * Matches the exact, case-sensitive name. Finding it also records in preferences that
     * on-demand streaming is displayed, so this check has a side effect.
     */
    private boolean hasOnDemandStreaming(AppPreferences prefs, List modules) {
        boolean hasOnDemand = false;

        for (Object mod : modules) {
            String module = (String) mod;
            if (module.equals("On Demand Streaming")) {
                prefs.setOnDemandStreamingIsDisplayed(true);
                hasOnDemand = true;
                break;
            }
        }
        return hasOnDemand;
    }

    /**
     * Rebuilds the whole pager: a new ViewPager replaces whatever is in layoutContainer.
     * layoutContainer and hashmarks must already be set, which onActivityCreated does before its
     * first call. Each call resets the slot-group flags and attaches a new adapter.
     */
    public void setupPager() {

        final AppPreferences prefs = getPrefs();
        // Read before the rebuild; the saved page is restored below, or reset to 0 if it no longer
        // exists.
        int pagerIndex = prefs.getSelectedPage();
        pager = new ViewPager(getActivity());
        pager.setId(R.id.home_fragment_module_id);

        // Register a listener so we can update hashmarks based on the
        // selected page
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Persisting the page lets setupPager reopen on it after a later rebuild.
                hashmarks.setHighlightedIndex(position);
                prefs.setSelectedPage(position);
            }

        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        pager.setLayoutParams(params);
        layoutContainer.removeAllViews();
        layoutContainer.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        String[] modules = null;
        String layouts = prefs.getSelectedLayouts();

        // "initial" installs the defaults, and an empty string leaves modules null, which yields a
        // single page. Any other value is migrated and then split.
        if (layouts.equalsIgnoreCase("initial")) {
            prefs.setAppVersionChanged(false);
            modules = setDefaultModules();
        } else if (!layouts.equalsIgnoreCase("")) {
            if (renameLegacyLayouts()) {
                layouts = prefs.getSelectedLayouts();
            }
            modules = splitModuleNames(layouts, prefs);
        }

        // One full-screen page, then one page for every three further modules
        if ((modules != null) && (modules.length > 0)) {
            int numberOfPages;
            // For n names, pageCount equals 1 plus ceil((n - 1) / 3). For n = 1, 3 % 3 is 0, so
            // there are 0 extra pages and pageCount is 1. For n = 5, 7 % 3 is 1 and 7 / 3 is 2, so
            // pageCount is 3. For n = 7, 9 / 3 - 1 is 2, so pageCount is 3.
            if (((modules.length + 2) % 3) > 0) {
                numberOfPages = (modules.length + 2) / 3;
            } else {
                numberOfPages = ((modules.length + 2) / 3) - 1;
            }
            if (numberOfPages == 0) {
                pageCount = 1;
            } else {
                pageCount = numberOfPages + 1;
            }
        } else {
            pageCount = 1;
        }

        // Hashmarks get a count only when there is more than one page; a single page sets their
        // count to 0.
        if (pageCount > 1) {
            hashmarks.setPageCount(pageCount);
            hashmarks.setHighlightedIndex(0);
        } else {
            hashmarks.setPageCount(0);
        }

        // These must be set before the adapter is attached, since the new adapter's first
        // instantiateItem call for each group reads them to install placeholders.
        needsResetGroupOne = true;
        needsResetGroupTwo = true;
        needsResetGroupThree = true;
        pager.setAdapter(new ModulePagerAdapter(modules));
        // The saved page can exceed the new count after modules are removed; for example, a saved
        // page 3 with pageCount 2 is stored back as 0.
        if (pagerIndex >= pageCount) {
            prefs.setSelectedPage(0);
            pagerIndex = 0;
        }
        pager.setCurrentItem(pagerIndex, true);

    }

    /**
     * Maps pager positions to slot groups. Position 0 is the full-screen slot. Any position p > 0
     * uses group p % 3 (1 gives Mod1-3, 2 gives Mod4-6, 0 gives Mod7-9) and reads module names
     * from index 3p - 2 onward. The object for each page is its inflated view.
     */
    private class ModulePagerAdapter extends PagerAdapter {

        String[] moduleNames = null;

        public ModulePagerAdapter(String[] moduleNames) {
            this.moduleNames = moduleNames;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The container layouts must have a LinearLayout root, since the objects returned by
            // instantiateItem are cast to it here.
            return view == ((LinearLayout) object);
        }

        /**
         * Removes the page view and, in one transaction, every fragment found in that page's
         * slots, using the same position-to-group rule as instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((LinearLayout) object);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            if (position == 0) {
                Fragment frag = fm.findFragmentById(R.id.ModFullscreen);
                if (frag != null) {
                    trans.remove(frag);
                }
            } else {
                if ((position % 3) == 1) {
                    Fragment frag = fm.findFragmentById(R.id.Mod1);
                    if (frag != null) {
                        trans.remove(frag);
                    }
                    frag = fm.findFragmentById(R.id.Mod2);
                    if (frag != null) {
                        trans.remove(frag);
                    }
                    frag = fm.findFragmentById(R.id.Mod3);
                    if (frag != null) {
                        trans.remove(frag);
                    }
                } else if ((position % 3) == 2) {
                    Fragment frag = fm.findFragmentById(R.id.Mod4);
                    if (frag != null) {
                        trans.remove(frag);
                    }
                    frag = fm.findFragmentById(R.id.Mod5);
                    if (frag != null) {
                        trans.remove(frag);
                    }
                    frag = fm.findFragmentById(R.id.Mod6);
                    if (frag != null) {
                        trans.remove(frag);
                    }
                } else if ((position % 3) == 0) {
                    Fragment frag = fm.findFragmentById(R.id.Mod7);
                    if (frag != null) {
                        trans.remove(frag);
                    }
                    frag = fm.findFragmentById(R.id.Mod8);
                    if (frag != null) {
                        trans.remove(frag);
                    }
                    frag = fm.findFragmentById(R.id.Mod9);
                    if (frag != null) {
                        trans.remove(frag);
                    }
                }
            }
            trans.commit();
        }

        @Override
        public void finishUpdate(View container) {

        }

        /**
         * Builds one page: inflates the layout for its group, fills its slots in a single
         * transaction, commits that transaction, then adds the view to the pager at index 0.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            FragmentManager fm = getFragmentManager();

            FragmentTransaction trans = fm.beginTransaction();
            if (debugLogging) {
                new StringBuilder().append("Inserting pager for ").append(position)
                        .append(" | ((position + 3) % 3) = ").append((position + 3) % 3);
            }

            View view = null;

            // Page 0 always shows receivers, tagged "Receivers", whatever the module list holds.
            if (position == 0) {
                view = getActivity().getLayoutInflater()
                        .inflate(R.layout.module_container_fullscreen, null);
                trans.replace(R.id.ModFullscreen, new ReceiversFragmentRV(),
                        "Receivers");

            } else {

                if ((position % 3) == 1) {

                    view = getActivity().getLayoutInflater()
                            .inflate(R.layout.module_container1, null);
                    // The first page of each group after setupPager fills its three slots with
                    // EmptyFragment. Module fragments replaced below in the same transaction then
                    // land on top of them.
                    if (needsResetGroupOne) {
                        trans.replace(R.id.Mod1, new EmptyFragment());
                        trans.replace(R.id.Mod2, new EmptyFragment());
                        trans.replace(R.id.Mod3, new EmptyFragment());
                        needsResetGroupOne = false;
                    }
                } else if ((position % 3) == 2) {

                    view = getActivity().getLayoutInflater()
                            .inflate(R.layout.module_container2, null);
                    if (needsResetGroupTwo) {
                        trans.replace(R.id.Mod4, new EmptyFragment());
                        trans.replace(R.id.Mod5, new EmptyFragment());
                        trans.replace(R.id.Mod6, new EmptyFragment());
                        needsResetGroupTwo = false;
                    }
                } else if ((position % 3) == 0) {

                    view = getActivity().getLayoutInflater()
                            .inflate(R.layout.module_container3, null);
                    if (needsResetGroupThree) {
                        trans.replace(R.id.Mod7, new EmptyFragment());
                        trans.replace(R.id.Mod8, new EmptyFragment());
                        trans.replace(R.id.Mod9, new EmptyFragment());
                        needsResetGroupThree = false;
                    }
                }
            }

            if (position != 0) {
                try {
                    String moduleName = null;
                    Fragment fragmentObject = null;
                    if ((position % 3) == 1) {

                        // For example, position 1 reads indices 1, 2 and 3, and position 4 (also
                        // group one) reads 10, 11 and 12. Index 0 of the list is not read by any
                        // page.
                        int mindex = ((position * 3)) - 2;

                        // A null or empty list leaves this group's slots with their placeholders.
                        if ((moduleNames != null) && (moduleNames.length > 0)) {
                            for (int i = 0, a = 1; i < 3; i++, a++, mindex++) {
                                if (debugLogging) {
                                    new StringBuilder().append("IteratorC ").append(a).append(" for module : ")
                                            .append(moduleNames[a]);
                                }
                                // A name whose type has no branch in createModuleFragment gives a
                                // null fragment, which leaves that slot's placeholder in place.
                                moduleName = moduleNames[mindex];
                                fragmentObject = createModuleFragment(moduleName);
                                if (fragmentObject != null) {
                                    trans.replace(firstRowViewId(a), fragmentObject,
                                            moduleName);
                                }
                            }
                        }
                    } else if ((position % 3) == 2) {

                        // Position 2 reads indices 4, 5 and 6; position 5 reads 13, 14 and 15.
                        int mindex = ((position * 3)) - 2;

                        for (int i = 0, a = 1; i < 3; i++, a++, mindex++) {
                            if (debugLogging) {
                                new StringBuilder().append("IteratorC ").append(a).append(" for module : ")
                                        .append(moduleNames[a]);
                            }
                            moduleName = moduleNames[mindex];
                            fragmentObject = createModuleFragment(moduleName);
                            // Names that yield no fragment are skipped.
                            if ((fragmentObject != null) && (moduleName != null)) {
                                trans.replace(secondRowViewId(a),
                                        fragmentObject, moduleName);
                            } else {
                                if (debugLogging) {
                                    new StringBuilder().append("instantiateItem can't instantiate moduleName: ")
                                            .append(moduleName).append(" fragmentObject: ").append(fragmentObject);
                                }
                            }
                        }
                    } else if ((position % 3) == 0) {

                        // Position 3 reads indices 7, 8 and 9; position 6 reads 16, 17 and 18.
                        int mindex = ((position * 3)) - 2;

                        for (int i = 0, a = 1; i < 3; i++, a++, mindex++) {
                            if (debugLogging) {
                                new StringBuilder().append("IteratorC ").append(a).append(" for module : ")
                                        .append(moduleNames[a]);
                            }
                            moduleName = moduleNames[mindex];
                            fragmentObject = createModuleFragment(moduleName);
                            if (fragmentObject != null) {
                                trans.replace(thirdRowViewId(a), fragmentObject,
                                        moduleName);
                            }
                        }

                    }
                } catch (Exception e) {
                    // running out of module names leaves the remaining slots as they are
                }
            }

            // The fade transition applies to every slot change in this page's transaction.
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            trans.commit();
            // A null container skips adding the view, but the view is still returned as the page
            // object.
            if (container != null && view != null) {
                ((ViewPager) container).addView(view, 0);
            }
            return view;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public int getCount() {
            // Returns the static count that setupPager computed before attaching this adapter.
            return pageCount;
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it receives, so the page is
            // restored through the selected page in preferences instead.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on a data-set
            // change, so all pages are recreated.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    /**
     * Maps slots 1, 2 and 3 of a group to their view ids, and any other value falls to the third
     * slot. The next two methods do the same for Mod4-6 and Mod7-9.
     */
    public int firstRowViewId(int id) {
        if (id == 1) {
            return R.id.Mod1;
        } else if (id == 2) {
            return R.id.Mod2;
        } else {
            return R.id.Mod3;
        }
    }

    public int secondRowViewId(int id) {
        if (id == 1) {
            return R.id.Mod4;
        } else if (id == 2) {
            return R.id.Mod5;
        } else {
            return R.id.Mod6;
        }
    }

    public int thirdRowViewId(int id) {
        if (id == 1) {
            return R.id.Mod7;
        } else if (id == 2) {
            return R.id.Mod8;
        } else {
            return R.id.Mod9;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here, before setupPager, because setupPager needs
        // layoutContainer and hashmarks.
        layoutContainer = (ViewGroup) getView().findViewById(R.id.container);
        hashmarks = (Hashmarks) getView().findViewById(R.id.hashmarks);

        manageModulesButton = (Button) getView().findViewById(R.id.btnManageModules);

        manageModulesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long clickTime = new Date().getTime();
                // The customize screen opens with request code 0 only when isStale reports the
                // last opening time as stale. That time is updated only when the screen opens,
                // which suppresses repeat taps.
                if (DirectvApplication.isStale(lastManageClickTime)) {
                    Intent i = new Intent(getActivity(), CustomizeLayoutActivity.class);
                    startActivityForResult(i, 0);
                    lastManageClickTime = clickTime;
                }
            }
        });

        hashmarks.setOnPaginationItemClickListener(new Hashmarks.PaginationItemClickListener() {

            @Override
            public void onPaginationItemClick(int index) {
                // Tapping a hashmark jumps to that page; onPageSelected then saves the page and
                // moves the highlight.
                pager.setCurrentItem(index);
            }
        });

        setupPager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (debugLogging) {
            new StringBuilder().append("Result Code ").append(resultCode);
        }

        // Only result code 300 rebuilds the pager; every other code leaves it unchanged.
        switch (resultCode) {
        case 300:
            setupPager();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-read here and in onResume, so later checks see the current application state rather
        // than the value captured when the field was initialized.
        debugLogging = DirectvApplication.isInitialized();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no module is active, the host activity is asked to refresh its module area, but
        // only if it is a DirectvActionBarActivity.
        if (DirectvApplication.getActiveModule() == null) {
            if (getActivity() != null && getActivity() instanceof DirectvActionBarActivity) {
                ((DirectvActionBarActivity) getActivity()).updateModulesInteractiveArea();
            }
        }
        debugLogging = DirectvApplication.isInitialized();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the active module on stop means the next onResume finds none and triggers the
        // refresh there.
        DirectvApplication.setActiveModule(null);
    }

    /**
     * Builds the fragment for a module name of the form type or type_key, choosing the branch by
     * the text before the first underscore. Most branches pass this fragment as host and store the
     * full name as "instanceName". A type with no branch, such as "On Demand Streaming", returns
     * null, and the caller then skips that slot.
     */
    public Fragment createModuleFragment(String moduleName) {
        Fragment fragmentObject = null;

        // "Channel Guide_2" splits into the type "Channel Guide" and the key "2". A Channel Guide
        // name with no underscore makes parts[1] throw ArrayIndexOutOfBoundsException out of this
        // method, and instantiateItem's general catch absorbs it.
        String parts[] = moduleName.split("_");
        if (parts[0].equals("Channel Guide")) {
            try {
                String value = getPrefs().getChannelGuide(parts[1]);
                Integer layoutId = 0;

                try {
                    // The stored value for the key is parsed into the channel-map key. A
                    // non-numeric or null value leaves layoutId at 0, and a key with no channel in
                    // the map gives the generic "Channel Guide" title.
                    layoutId = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    // not a number: keep 0
                }
                if (debugLogging) {
                    new StringBuilder().append("Layput name ").append(parts[1]).append(" and ").append(layoutId)
                            .append("");
                }

                // The map is loaded before each lookup; the cast and the boxed layoutId show that
                // its values are ProgramAvailability objects keyed by Integer.
                DirectvApplication.loadChannelMap();
                Map channelsByShortName = DirectvApplication.getChannelMap();

                final Bundle arguments = new Bundle();
                ProgramAvailability channel = (ProgramAvailability) channelsByShortName.get(layoutId);
                ChannelSchedulePanelFragment channelSchedule = new ChannelSchedulePanelFragment();
                channelSchedule.setHost(this);
                if (channel != null) {
                    arguments.putString("ChannelScheduleTitle", channel.getName());
                    arguments.putInt("LogoId", channel.getChannelLogoId());
                    arguments.putBoolean("ChannelScheduleShowLogo", true);
                    arguments.putBoolean("IsAdult", channel.isAdult());
                    arguments.putInt("ChannelId", channel.getChannelId());
                    arguments.putString("ChannelType", channel.getChannelType());
                    arguments.putInt("ChannelMajorNumber", channel.getMajorChannelNumber());
                } else {
                    arguments.putString("ChannelScheduleTitle", "Channel Guide");
                }

                // The start is rounded down to the half hour: 9:47 becomes 9:30 and 9:12 becomes
                // 9:00. The end is 13 days after that start.
                final Calendar beginTime = Calendar.getInstance();
                beginTime.set(Calendar.SECOND, 0);
                beginTime.set(Calendar.MILLISECOND, 0);
                int min = beginTime.get(Calendar.MINUTE);
                if (min < 30) {
                    beginTime.add(Calendar.MINUTE, -min);
                } else {
                    beginTime.add(Calendar.MINUTE, (-min) + 30);
                }

                arguments.putLong("ChannelScheduleStartTime", beginTime.getTimeInMillis());

                beginTime.add(Calendar.DAY_OF_MONTH, 13);
                arguments.putLong("ChannelScheduleEndTime", beginTime.getTimeInMillis());
                arguments.putString("instanceName", moduleName);
                channelSchedule.setArguments(arguments);
                fragmentObject = channelSchedule;
            } catch (NumberFormatException e) {
                if (debugLogging) {
                    new StringBuilder().append("bad module nameChannel Guide").append(parts[1]);
                }
            }
        } else if (parts[0].equals("QuickTune Icon")) {
            final QuickTuneIconFragment quickModule = new QuickTuneIconFragment();
            quickModule.setHost(this);
            final Bundle arguments = new Bundle();
            arguments.putString("instanceName", moduleName);
            quickModule.setArguments(arguments);
            fragmentObject = quickModule;
        } else if (parts[0].equals("QuickTune")) {
            final QuickTuneFragment quickModule = new QuickTuneFragment();
            quickModule.setHost(this);
            final Bundle arguments = new Bundle();
            arguments.putString("instanceName", moduleName);
            quickModule.setArguments(arguments);
            fragmentObject = quickModule;
        } else if (parts[0].equals("Favorite Channels")) {
            final ChannelFavoriteFragment favoriteModule = new ChannelFavoriteFragment();
            favoriteModule.setHost(this);
            final Bundle arguments = new Bundle();
            arguments.putString("instanceName", moduleName);
            favoriteModule.setArguments(arguments);
            fragmentObject = favoriteModule;
        } else if (parts[0].equals("Guide Favorites")) {
            // Guide Favorites returns whatever attachHost gives back, rather than the new instance
            // directly.
            final GuideFavoriteFragment favoriteModule = new GuideFavoriteFragment();
            fragmentObject = favoriteModule.attachHost(this);
        } else if (parts[0].equals("Receivers")) {
            fragmentObject = new ReceiversFragmentRV();
        }
        return fragmentObject;
    }

    public Runnable getEnableClickRunnable() {
        return enableClickRunnable;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

}
