package com.callevo.copilotcommercial.guide.fragment;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.guide.fragment.util.BaseGuideAdapter;
import com.callevo.copilotcommercial.guide.fragment.util.GuideTimeAdapter;
import com.callevo.copilotcommercial.prefs.KeyValueMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and loads user settings: tab, sort order and zoom level.
 */
public class GuidePreferences {
	/**
	 * Individual settings.
	 */
	public static class GuideSettings {
		public int sortOrder;
		public int watchOn;
		public boolean favorite;
	}

	/**
	 * Settings just for grid.
	 */
	public static class GuideGridSettings extends GuideSettings {
		/**
		 * Grid-only field; filled from gridZoomHoursKey, or defaultZoomHours (2) when the key is
		 * missing or empty.
		 */
		public int zoomHours;
	}

	/**
	 * List of individual settings, one per tab.
	 */
	private Map settingsByTab = new HashMap();

	/**
	 * Single instance of this class, made available to application.
	 */
	private static volatile GuidePreferences instance;

	/**
	 * Application's preference store.
	 */
	private KeyValueMap prefs;

	/**
	 * Pointer to component using these preferences.
	 */
	private static GuideContentFragment fragment;

	/**
	 * Preference keys and defaults.
	 */
	private static String gridSortKey = "GUIDE_GRID_LAST_DISPLAYED_SORT";
	private static String gridFavKey = "GUIDE_GRID_LAST_DISPLAYED_FAV";
	public static String gridZoomHoursKey="GUIDE_GRID_LAST_DISPLAYED_ZOOM_HOURS";
	public static String gridWatchOnKey="GUIDE_GRID_LAST_WATCH_ON";
	public static int defaultZoomHours = 2;
	private static int defaultSort;
	private static int defaultWatchOn;
	private static boolean defaultFav;
	
	private static String onNowSortKey = "GUIDE_ON_NOW_LAST_DISPLAYED_SORT";
	private static String onNowFavKey = "GUIDE_ON_NOW_LAST_DISPLAYED_FAV";
	
	private static String laterSortKey = "GUIDE_LATER_ON_LAST_DISPLAYED_SORT";
	private static String laterFavKey = "GUIDE_LATER_ON_LAST_DISPLAYED_FAV";

	/**
	 * Tab selected in previous session.
	 */
	private static int currentTab;

	/**
	 * Construct an instance of this class. Is only done internally, use
	 * getInstance() to get an instance.
	 */
	private GuidePreferences() {
	}

	/**
	 * Get singleton instance.
	 * 
	 * @param view
	 *            View component.
	 * @return Instance.
	 */
	public final static GuidePreferences getInstance(GuideContentFragment view) {
		// Double-checked locking. The volatile instance field lets the unlocked first check see a
		// fully built object, and the locked second check stops two threads creating two
		// instances.
		if (instance == null) {
			synchronized (GuidePreferences.class) {
				if (instance == null) {
					instance = new GuidePreferences();
				}
			}
		}
		// The fragment is static and replaced on every call. initialize() and save() act on
		// whichever view called last.
		fragment = view;
		return instance;
	}

	/**
	 * Read boolean setting.
	 * 
	 * @param key
	 *            Key.
	 * @param settings
	 *            Destination setting.
	 */
	private void readBooleanSetting(String key, GuideSettings settings) {
		String val;
		val = prefs.get(key);
		// A missing key gives defaultFav, which stays false. Boolean.parseBoolean gives true only
		// for "true" in any case, so any other stored text reads as false.
		settings.favorite = (val != null) ? Boolean.parseBoolean(val)
				: defaultFav;
	}

	/**
	 * Load preferences for the grid tab.
	 */
	private void loadGridSettings() {
		String sz;
		GuideGridSettings settings;
		settings = new GuideGridSettings();
		sz = prefs.get(gridZoomHoursKey);
		// A stored value that is not a number throws NumberFormatException out of initialize().
		settings.zoomHours = ((sz == null) || (sz.isEmpty())) ? defaultZoomHours
				: Integer.parseInt(sz);
		readSortSetting(gridSortKey, settings);
		readBooleanSetting(gridFavKey, settings);
		readWatchOnSetting(gridWatchOnKey,settings);
		// Tab keys are 0 grid, 1 on now and 2 later. getGridSettings() casts key 0, so that key
		// must always hold a GuideGridSettings.
		settingsByTab.put(Integer.valueOf(0),
				settings);
	}

	/**
	 * Load preferences for later tab.
	 */
	private void loadLaterOnSettings() {
		GuideSettings settings;
		settings = new GuideSettings();
		readSortSetting(laterSortKey, settings);
		readBooleanSetting(laterFavKey, settings);
		settingsByTab.put(Integer.valueOf(2),
				settings);
	}

	/**
	 * Load preferences for on now tab.
	 */
	private void loadOnNowSettings() {
		GuideSettings settings;
		settings = new GuideSettings();
		readSortSetting(onNowSortKey, settings);
		readBooleanSetting(onNowFavKey, settings);
		settingsByTab.put(Integer.valueOf(1),
				settings);
	}

	/**
	 * Read sort setting.
	 * 
	 * @param key
	 *            Key to read.
	 * @param settings
	 *            Destination setting.
	 */
	private void readSortSetting(String key, GuideSettings settings) {
		String ss;
		ss = prefs.get(key);
		// Null or empty falls back to defaultSort, which stays 0. Non-numeric text throws
		// NumberFormatException.
		settings.sortOrder = ((ss == null) || (ss.isEmpty())) ? defaultSort
				: Integer.parseInt(ss);
	}
	
	/**
	 * Read watch-on setting.
	 */
	private void readWatchOnSetting(String key, GuideSettings settings) {
		String ss;
		ss = prefs.get(key);
		// This value is written by saveWatchOn() from the fragment's dayOffset.
		settings.watchOn= ((ss == null) || (ss.isEmpty())) ? defaultWatchOn
				: Integer.parseInt(ss);
	}

	/**
	 * Save grid tab settings.
	 */
	private void saveGridSettings() {
		GuideContentFragment.GuideViews v;
		int zoomHours;
		v = fragment.views;
		// Grid values are written only when the views exist and setupDone is false. Otherwise the
		// stored values stay as they were.
		if ((v != null) && (!v.setupDone)) {
			zoomHours = ((GuideTimeAdapter) v.timeHeader.getAdapter())
					.getSlotMinutes();
			prefs.put(gridZoomHoursKey, Integer.toString(zoomHours));
			saveAdapterIndex(gridSortKey, (BaseGuideAdapter) v.gridListView.getAdapter());
			saveFavoriteFlag(gridFavKey, fragment.scrollHelper.getListener());
			saveWatchOn(gridWatchOnKey);
		}
	}

	/**
	 * Save sort type.
	 * 
	 * @param key
	 *            Key to set.
	 * @param adapter
	 *            Adapter to query.
	 */
	private void saveAdapterIndex(String key, BaseGuideAdapter adapter) {
		int sort;
		// A null adapter leaves the previously stored sort value in place.
		if (adapter != null) {
			sort = adapter.getSortMode();
			prefs.put(key, Integer.toString(sort));
		}
	}

	/**
	 * Initialize.
	 */
	public void initialize() {
		// prefs is only assigned here, so initialize() must run before save() or any read.
		prefs = DirectvApplication.getInstance2().getPrefs().loadPrefEntry("GUIDE");
		// The starting page is always GuideContentFragment.gridChildIndex, not a stored tab.
		fragment.currentPage = currentTab = GuideContentFragment.gridChildIndex;
		// Clear, then reload all three tabs, so a repeated initialize() starts from fresh values.
		settingsByTab.clear();
		loadGridSettings();
		loadOnNowSettings();
		loadLaterOnSettings();
	}
	
	/**
	 * Save settings to storage.
	 */
	public void save() {
		fragment.viewFlipper.getDisplayedChild();
		saveGridSettings();
		checkFragment();
		doNothing();
		// This runs after saveGridSettings() has put its values into prefs, so the persisted map
		// includes them.
		DirectvApplication.getInstance2().getPrefs().savePrefEntry(prefs);
	}

	/**
	 * Save favorite flag.
	 * 
	 * @param key
	 *            Key.
	 * @param listener
	 *            Listener to pull value from.
	 */
	private void saveFavoriteFlag(String key,
			GuideFragmentHelper.FavoritesClickListener listener) {
		if (listener != null) {
			prefs.put(key, Boolean.toString(listener.isExpanded()));
		}
	}


	private void doNothing() {
	}

	private void checkFragment() {
		fragment.getClass();
	}

	private void saveWatchOn(String key) {
			prefs.put(key, Integer.toString(fragment.dayOffset));		
	}

	/**
	 * Get grid settings.
	 * 
	 * @return Grid settings.
	 */
	public GuideGridSettings getGridSettings() {
		// Returns null until initialize() has loaded tab 0.
		return (GuideGridSettings) settingsByTab.get(Integer
				.valueOf(0));
	}

}
