package com.callevo.copilotcommercial.sports;

import android.content.SharedPreferences;

import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Preferences about sports (e.g. filtering preferences).
 * 
 * Singleton (weak reference). Always use
 * {@link SportsPreferences#getInstance(AppPreferences)}
 * to get a {@link com.callevo.copilotcommercial.sports.SportsPreferences} instance.
 * 
 */
public final class SportsPreferences {

    /**
     * Held weakly, so the instance can be collected once no caller keeps a strong reference. A
     * fresh instance then starts with no listeners and no cached sort type.
     */
    private static WeakReference instanceRef = null;

    private final SharedPreferences prefs;

    private final String sortTypeKey;

    private final String showScoresKey;

    private final String filterIndexKey;

    /**
     * Listeners are called in the order they were added. The same listener added twice is called
     * twice, and a remove drops only one entry.
     */
    private List listeners = new LinkedList();

    private SortOption sortType;

    /**
     * Interface definition of objects to be notified of preferences changing.
     */
    public interface SportsPreferencesListener {

        /**
         * Called when Show Scores preference changes.
         * 
         * @param newValue
         *            The new show scores preference value.
         */
        void onShowScoresChanged(boolean newValue);

        /**
         * Called when the Sort Type preference changes.
         * 
         * @param newValue
         *            The new sort type preference value.
         */
        void onSortTypeChanged(SortOption newValue);

        /**
         * Called when the filter index preference changes.
         * 
         * @param newValue The new filter index.
         */
        void onFilterIndexChanged(int newValue);
    }

    /**
     * Sort options for the Sports grid.
     */
    public enum SortOption {

        Now(R.string.sort_option_now_title),
        Upcoming(R.string.sort_option_upcoming_title),
        Completed(R.string.sort_option_completed_title);

        /**
         * Creates a new sort option instance.
         * 
         * @param titleRes
         *            The resource id of the sort option title.
         */
        SortOption(
                final int titleRes) {
            this.titleRes = titleRes;
        }

        /**
         * The resource id of the sort option title.
         */
        public final int titleRes;

    }

    /**
     * Gets an instance of the sports preferences.
     * 
     * @param userPreferences
     *            A reference to {@link AppPreferences} instance.
     * @return The preferences instance
     */
    public static SportsPreferences getInstance(
            final AppPreferences userPreferences) {

        // An existing live instance is returned as is. The userPreferences passed in is then
        // ignored, so the keys stay scoped to whichever caller built the instance.
        SportsPreferences preferences = instanceRef == null ? null
                : (SportsPreferences) instanceRef.get();
        if (preferences == null) {
            preferences = new SportsPreferences(userPreferences);
            instanceRef = new WeakReference(preferences);
        }
        return preferences;
    }

    private SportsPreferences(
            final AppPreferences userPreferences) {

        prefs = userPreferences.getPreferences();

        // All three keys share the user-scoped prefix, so each user's sports settings are kept
        // apart in the same SharedPreferences.
        final String prefix = userPreferences
                .userScopedKey("SPORTS");
        filterIndexKey = prefix + "_FILTER_INDEX";
        sortTypeKey = prefix + "_SORT_TYPE";
        showScoresKey = prefix + "_SHOW_SCORES";
    }

    /**
     * Gets the user preference for how to sort content for the Sports grid.
     * 
     * @return The sort type user preference.
     */
    public SortOption getSortType() {

        // The value is read from storage once and then cached. A later write to the same key made
        // outside this instance is not seen here.
        if (sortType == null) {
            try {
                // valueOf is case-sensitive and needs an exact constant name. A stored value that
                // matches no constant falls back to Now.
                sortType = SortOption.valueOf(prefs.getString(sortTypeKey,
                        SortOption.Now.name()));
            }
            catch (final IllegalArgumentException e) {
                sortType = SortOption.Now;
            }
        }
        return sortType;
    }

    /**
     * Gets the user preference for whether scores are displayed in the Sports
     * grid.
     * 
     * @return The show scores user preference.
     */
    public boolean isShowScores() {

        // Scores are hidden until the user turns them on.
        return prefs.getBoolean(showScoresKey, false);
    }

    /**
     * Gets the user preference for the last filter index.
     * @return Last filter index
     */
    public int getFilterIndex() {

        // Defaults to the first filter when nothing has been stored.
        return prefs.getInt(filterIndexKey, 0);
    }

    /**
     * Sets the user preference for the last filter index.
     * @param newValue New filter index
     */
    public void setFilterIndex(int newValue) {

        // Listeners are told even when the value has not changed. refreshSportsContent relies on
        // this to force a refresh by re-setting the current index.
        prefs.edit().putInt(filterIndexKey, newValue).apply();
        // The LinkedList iterator is fail-fast, so a listener must not add or remove listeners
        // from inside a callback.
        final Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            ((SportsPreferences.SportsPreferencesListener) iterator.next())
                    .onFilterIndexChanged(newValue);
        }
    }

    /**
     * Sets the user preference for whether scores are displayed in the Sports
     * grid.
     * 
     * @param newValue
     *            The new user preference value.
     */
    public void setShowScores(
            final boolean newValue) {

        prefs.edit().putBoolean(showScoresKey, newValue).apply();
        final Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            ((SportsPreferences.SportsPreferencesListener) iterator.next())
                    .onShowScoresChanged(newValue);
        }
    }

    /**
     * Sets the user preference for how to sort content for the Sports grid.
     * 
     * @param newValue
     *            The new user preference value.
     */
    public void setSortType(
            final SortOption newValue) {

        // Unlike the other setters, this one writes and notifies only on a real change. The
        // comparison is against the cached field, so if getSortType was never called, the first
        // set always goes through.
        if (sortType != newValue) {
            sortType = newValue;

            prefs.edit().putString(sortTypeKey, newValue.name()).apply();
            final Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
                ((SportsPreferences.SportsPreferencesListener) iterator.next())
                        .onSortTypeChanged(newValue);
            }
        }
    }

    /**
     * Adds the specified listener.
     * 
     * @param listener
     *            The listener to add.
     */
    public void addListener(
            final SportsPreferences.SportsPreferencesListener listener) {

        listeners.add(listener);
    }

    /**
     * Removes the specified listener.
     * 
     * @param listener
     *            The listener to remove.
     */
    public void removeListener(
            final SportsPreferences.SportsPreferencesListener listener) {

        listeners.remove(listener);
    }
}
