/*
 * Static helpers for the guide content fragment. FavoritesClickListener switches the fragment
 * between its full sorted channel list and the favorites-only list: it reloads gridItems from the
 * data store, rebuilds sections, and then restores the saved scroll position or finds the selected
 * channel again through a PulldownCallback. Favorites live in preferences as one delimited string,
 * which loadFavorites parses and saveFavorites writes back. toggleFavorite and bindFavoriteIcon
 * keep each star button's tag and image in step with that set. The notification helpers hide the
 * grid while a lazily inflated empty-state view is shown, and refreshAll calls the Refreshables
 * kept in one static list.
 */
package com.callevo.copilotcommercial.guide.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.util.DebouncedClickListener;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.guide.fragment.util.BaseGuideAdapter;
import com.callevo.copilotcommercial.guide.fragment.util.GuideChannelList.ChannelEntry;
import com.callevo.copilotcommercial.prefs.DelimitedStringSet;
import com.callevo.copilotcommercial.util.ChannelTuner;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for the guide content fragment: favorites handling, notification views,
 * schedule formatting and refresh listeners.
 */
public abstract class GuideFragmentHelper {
    /**
     * The buffer and Formatter are shared by every formatProgramTitle call, which clears the
     * buffer first, so calls must not overlap across threads.
     */
    private static StringBuilder timeBuilder = new StringBuilder();
    private static Formatter timeFormatter = new Formatter(timeBuilder);

    /**
     * Fields are start time, end time, a one-letter am/pm marker and the duration in minutes, e.g.
     * "7:30 - 8:00p | 30 min".
     */
    private static String scheduleFormat = "%s - %s%c | %d min";

    /**
     * The pattern has no am/pm marker, so that letter comes separately from ampmFormat. Both
     * formats get their time zone on each call.
     */
    private static TimeZoneDateFormat timeFormat = new TimeZoneDateFormat("h:mm");
    private static TimeZoneDateFormat ampmFormat = new TimeZoneDateFormat("a");

    /**
     * registerRefreshable keeps duplicates out, and only clearRefreshables empties the list, so
     * registered objects stay referenced until then.
     */
    private static ArrayList<Refreshable> refreshables = new ArrayList<>();

    /**
     * Receives selection and refresh requests from FavoritesClickListener. setSelection(-1, false)
     * is used to clear the selection.
     */
    public interface PulldownCallback {
        public void setSelection(int position, boolean scrollToItem);
        public void onRefresh();
        public void onClear();
    }

    /**
     * Ignores every request, for callers that have no list to drive.
     */
    public static class NoOpPulldownCallback implements PulldownCallback {
        @Override
        public void setSelection(int position, boolean scrollToItem) {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onClear() {
        }

    }

    /**
     * Handles debounced taps on the favorites pulldown icon. expanded records whether the
     * favorites-only list should be shown and is flipped on each click before togglePulldown
     * rebuilds the list.
     */
    public static class FavoritesClickListener extends DebouncedClickListener {

        private PulldownCallback callback;

        private ListView listView;
        private boolean expanded = false;
        /**
         * This is set when switching to favorites, right after the full list's scroll position is
         * saved. The switch back then skips its own save, so the full list's position is not
         * overwritten by the favorites list's position.
         */
        private boolean pendingCollapse = false;

        protected GuideContentFragment fragment;

        public FavoritesClickListener(GuideContentFragment fragment, ListView list, PulldownCallback callback) {
            this.fragment = fragment;
            this.listView = list;
            this.callback = callback;
        }

        /**
         * pulldownView is cast to ImageView to update the icon. When the listener was built with
         * no list, nothing happens.
         */
        public void togglePulldown(View pulldownView) {
            ImageView icon = (ImageView) pulldownView;
            final ListView list = listView;

            if (list == null) {
                return;
            }

            final BaseGuideAdapter adapter = (BaseGuideAdapter) list.getAdapter();
            final GuideContentFragment frag = fragment;
            // The sort mode decides the order of the entries fetched from the data store in both
            // branches.
            final int idx = fragment.getSortMode();

            if (expanded) {
                // switch to the favorites list
                frag.saveScrollPosition();
                pendingCollapse = true;     // skip the save when collapsing the list later
                if (icon != null) {
                    icon.setImageResource(R.drawable.nav_favorites_pulldown_on);
                }
                frag.gridItems = frag.dataStore.getSelectedChannels(idx);

                // With no favorites, the previous row and id are cleared and the empty-favorites
                // notification replaces the grid.
                if (frag.gridItems.size() == 0) {
                    frag.setPrevChannelRow(-1);
                    frag.setPrevChannelId(-1);
                    GuideFragmentHelper.showFavoriteNotification(frag);
                } else {
                    GuideFragmentHelper.hideFavoriteNotification(frag);
                }
            } else {
                if (pendingCollapse) {
                    // the scroll position was already saved when the list was expanded
                    pendingCollapse = false;
                } else {
                    frag.saveScrollPosition();
                }
                if (icon != null) {
                    icon.setImageResource(R.drawable.nav_favorites_pulldown);
                }
                hideFavoriteNotification(frag);
                frag.gridItems = frag.dataStore.getSortedEntries(idx);
                // After swapping back to the full list, the scroll position saved before the
                // switch to favorites and the grid selection are restored.
                frag.restoreScrollPosition();
                frag.restoreGridSelection();
            }
            // update the map container with the new channel list
            frag.dataStore.buildSections(frag.gridItems, frag.getSortMode());

            final int row = frag.getChannelRow();

            // When no row is selected (-1) or the fragment is on the current page, the adapter
            // only gets the new list. Otherwise scrollToItem finds the selected channel in the new
            // list.
            if (row == -1 || frag.isCurrentPage()) {
                adapter.setChannels(frag.dataStore, frag.gridItems);
            } else {
                // The header's top offset is read before scrollToItem replaces the adapter data,
                // and it is used as the offset of the restored row.
                final int top = adapter.getHeaderView().getTop();
                int position = scrollToItem(row, frag.gridItems, adapter);
                // The list scrolls only when the found row is outside the visible range. Posting
                // the call delays setSelectionFromTop to a later pass of the UI message queue,
                // after the new data is applied.
                if (position < listView.getFirstVisiblePosition() ||
                        position > listView.getLastVisiblePosition()) {
                    final int pos = position;
                    listView.post(new Runnable() {

                        @Override
                        public void run() {
                            listView.setSelectionFromTop(pos, top);
                        }
                    });
                }
            }

            adapter.notifyDataSetChanged();
            frag.prevChannelId = -1;
            frag.prevChannelRow = -1;
        }

        @Override
        public void onDebouncedClick(View v) {
            // The flag flips before togglePulldown reads it, so the first click on a collapsed
            // pulldown shows the favorites.
            if (expanded) {
                expanded = false;
            } else {
                expanded = true;
            }

            // When a scroll helper exists, it is marked as loading before the list is rebuilt.
            if (fragment.getScrollHelper() != null) {
                fragment.getScrollHelper().setLoading(true);
            }

            togglePulldown(v);
        }

        /**
         * Clears the selection without scrolling and forgets the previous row.
         */
        public void resetSelection() {
            callback.setSelection(-1, false);
            fragment.setPrevChannelRow(-1);
        }

        /**
         * Updates only the flag and icon, without rebuilding the list. A null iconView updates
         * just the flag.
         */
        public void setExpanded(boolean expanded, ImageView iconView) {
            this.expanded = expanded;

            if (iconView != null) {
                if (expanded) {
                    iconView.setImageResource(R.drawable.nav_favorites_pulldown_on);
                } else {
                    iconView.setImageResource(R.drawable.nav_favorites_pulldown);
                }
            }
        }

        public void selectPosition(int position) {
            callback.setSelection(position, false);
            fragment.setPrevChannelRow(position);
        }

        /**
         * Reads the entry at row from the list's adapter before adapter.setChannels loads maps. If
         * that channel is a favorite found in maps, its new index is selected and returned. If it
         * is not a favorite, the callback clears and refreshes, and 0 is returned with no
         * selection. A null entry or an id missing from maps selects row 0 with scrolling and
         * returns 0.
         */
        public int scrollToItem(int row, ArrayList<ChannelEntry> maps, BaseGuideAdapter adapter) {
            ChannelEntry map = (ChannelEntry) listView.getAdapter().getItem(row);

            if (map != null) {
                int id = map.program.getChannelId();

                adapter.setChannels(fragment.dataStore, maps);

                // Membership is checked with the decimal string of the channel id, the same form
                // bindFavoriteIcon stores in button tags.
                DelimitedStringSet favs = loadFavorites();
                if (!favs.contains(String.valueOf(id))) {
                    callback.onClear();
                    callback.onRefresh();
                    return 0;
                }

                int pos = indexOfId(maps, id);

                if (pos != -1) {
                    fragment.setPrevChannelRow(pos);
                    fragment.setPrevChannelId(id);
                    callback.setSelection(pos, false);
                    return pos;
                }
            }

            callback.setSelection(0, true);
            fragment.setPrevChannelRow(0);
            fragment.setPrevChannelId(-1);
            return 0;
        }

        public boolean isExpanded() { return expanded; }
    }

    /**
     * A linear scan that returns the first matching index, or -1. For entries with channel ids 5,
     * 9, 5 and id 5, it returns 0.
     */
    public static int indexOfId(ArrayList<ChannelEntry> maps, int id) {
        int s = maps.size();

        for (int i = 0; i < s; i++) {
            if (id == maps.get(i).program.getChannelId()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Builds a new set on each call from the delimited string in the application preferences.
     * Changes to it persist only through saveFavorites.
     */
    public static DelimitedStringSet loadFavorites() {
        String guideFavorites = DirectvApplication.getInstance2().getPrefs().getGuideFavorites();

        DelimitedStringSet favorites = new DelimitedStringSet("GUIDE_FAVORITES");
        favorites.addDelimited(guideFavorites);

        return favorites;
    }

    public static void saveFavorites(DelimitedStringSet favs) {
        DirectvApplication.getInstance2().getPrefs().setGuideFavorites(favs.toDelimitedString());
    }

    /**
     * The end time is the air time plus the duration converted to milliseconds; 30 minutes adds
     * 1,800,000 ms. Only the end time's am/pm marker is shown, lowercased to its first letter, so
     * a show from 11:30 pm to 12:30 am reads "11:30 - 12:30a | 60 min".
     */
    public static String formatProgramTitle(SimpleScheduleData program) {
        final long airTime = program.getAirTime().getTime();
        final int duration = program.getDuration();
        final long endTime = airTime + TimeUnit.MILLISECONDS.convert(duration, TimeUnit.MINUTES);

        GuideFragmentHelper.timeBuilder.setLength(0); // reset time string builder
        // The selected zone is applied on every call, so a change of zone shows up in the next
        // title.
        TimeZone tz = TimeZoneDateFormat.getSelectedTimeZone();
        GuideFragmentHelper.ampmFormat.setTimeZone(tz);
        GuideFragmentHelper.timeFormat.setTimeZone(tz);

        final char ampm = GuideFragmentHelper.ampmFormat.format(endTime).toLowerCase().charAt(0);
        final String when1 = GuideFragmentHelper.timeFormat.format(airTime);
        final String when2 = GuideFragmentHelper.timeFormat.format(endTime);

        // The Formatter appends to the shared timeBuilder, and toString holds only this title
        // because the builder was emptied above.
        String title = GuideFragmentHelper.timeFormatter.format(GuideFragmentHelper.scheduleFormat,
                when1, when2, ampm, duration).toString();

        return title;
    }

    /**
     * Returns the channel id at the fragment's selected row in its current adapter, or -1 when the
     * row is negative or its item is null.
     */
    private static int getSelectedId(GuideContentFragment frag) {
        int row = frag.getChannelRow();
        int id = -1;
        if (row >= 0) {
            ChannelEntry map = (ChannelEntry) frag.currentAdapter.getItem(row);
            if (map != null) {
                id = map.program.getChannelId();
            }
        }
        return id;
    }

    /**
     * INVISIBLE keeps the grid's layout space. A null fragment, null views or a null list leave
     * everything unchanged.
     */
    private static void setGridVisible(GuideContentFragment frag, boolean visible) {
        if (frag != null && frag.views != null && frag.views.gridListView != null) {
            if (visible) {
                frag.views.gridListView.setVisibility(View.VISIBLE);
            } else {
                frag.views.gridListView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The grid is shown again only when the notification was inflated at some point.
     */
    public static void hideDataNotification(GuideContentFragment frag) {
        if (frag.dataNotification != null) {
            frag.dataNotification.setVisibility(View.INVISIBLE);
            setGridVisible(frag, true);
        }
    }

    public static void hideFavoriteNotification(GuideContentFragment frag) {
        if (frag.favoriteNotification != null) {
            frag.favoriteNotification.setVisibility(View.INVISIBLE);
            setGridVisible(frag, true);
        }
    }

    /**
     * The first call inflates the ViewStub found in the activity, and that stub is replaced in the
     * hierarchy. Later calls keep the returned view and only make it visible.
     */
    public static void showDataNotification(GuideContentFragment frag) {
        setGridVisible(frag, false);
        if (frag.dataNotification == null) {
            frag.dataNotification = ((ViewStub) frag.getActivity().findViewById(R.id.guideDataNotification)).inflate();
        } else {
            frag.dataNotification.setVisibility(View.VISIBLE);
        }
    }

    public static void showFavoriteNotification(GuideContentFragment frag) {
        setGridVisible(frag, false);
        if (frag.favoriteNotification == null) {
            frag.favoriteNotification = ((ViewStub) frag.getActivity().findViewById(R.id.guideFavoriteNotification)).inflate();
        } else {
            frag.favoriteNotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The button tag holds the channel id set by bindFavoriteIcon. Clicks are ignored while a
     * fetch runs. Removing a favorite rebuilds the list while favorites are shown, because the
     * channel leaves the favorites view.
     */
    public static void toggleFavorite(GuideContentFragment frag, ImageView btn, DelimitedStringSet favs) {
        String id = (String) btn.getTag();
        boolean currentlyFav = false;
        boolean remove = false;
        int selectedId = -1;

        // Returns before any change while data is being fetched, so the button image and the saved
        // set stay as they were.
        if (frag.fetching) {
            return;
        }

        currentlyFav = favs.contains(id);

        // Adding a favorite never rebuilds the list. Only a removal while favorites are shown
        // does.
        if (!currentlyFav) {
            favs.add(id);
            btn.setImageResource(R.drawable.nav_favorite_icon_on);
        } else if (currentlyFav) {
            remove = frag.isShowingFavorites();
            if (remove) {
                // On the current page the previous selection is dropped. Otherwise the selected
                // channel's id is kept so it can be selected again after the rebuild.
                if (frag.isCurrentPage()) {
                    frag.setPrevChannelId(-1);
                    frag.setPrevChannelRow(-1);
                } else {
                    // selectedId receives the selected channel's id, or -1 when nothing is selected.
                    selectedId = getSelectedId(frag);
                }
            }
            favs.remove(id);
            btn.setImageResource(R.drawable.nav_favorite_icon_off);
        }

        // The set is saved on every toggle that gets past the fetching check.
        saveFavorites(favs);

        if (remove) {
            final BaseGuideAdapter ad = frag.currentAdapter;

            // Channel details come from channelMap on the current page and from channelCache
            // otherwise.
            Map maps = frag.isCurrentPage() ? frag.channelMap : frag.channelCache;

            frag.dataStore.setChannelDetails(maps);
            frag.loadGridItems(frag.getSortMode());
            ad.setChannels(frag.dataStore, frag.gridItems);

            // Example: removing channel 42 while 42 is selected clears the selection, while 17
            // being selected looks up and selects 17's new index. On the current page selectedId
            // stays -1, so neither branch runs.
            if (Integer.valueOf(id) == selectedId) { // unfavoriting current channel
                frag.favoritesListener.resetSelection();
            } else if (selectedId >= 0) {            // unfavoriting a different channel
                final int position = indexOfId(frag.gridItems, selectedId);
                frag.favoritesListener.selectPosition(position);
                frag.setPrevChannelId(selectedId);
            }
            ad.notifyDataSetChanged();
        }

        // Runs on every toggle, so an emptied favorites view shows the notification and any other
        // state hides it.
        if (frag.isShowingFavorites() && frag.gridItems.size() == 0) {
            showFavoriteNotification(frag);
        } else {
            hideFavoriteNotification(frag);
        }
    }

    /**
     * Calls each registered Refreshable in order of registration, on the calling thread.
     */
    public static void refreshAll() {
        for (Refreshable refreshable : refreshables) {
            refreshable.refresh();
        }
    }

    /**
     * A duplicate, judged by equals, is not added again.
     */
    public static void registerRefreshable(Refreshable refreshable) {
        if (!refreshables.contains(refreshable)) {
            refreshables.add(refreshable);
        }
    }

    /**
     * Stores id in the button tag, where toggleFavorite reads it back, and chooses the on or off
     * image from the set.
     */
    public static void bindFavoriteIcon(ImageView btn, String id, DelimitedStringSet favs) {
        btn.setTag(id);

        boolean favorite = favs.contains(id);

        if (favorite) {
            btn.setImageResource(R.drawable.nav_favorite_icon_on);
        } else {
            btn.setImageResource(R.drawable.nav_favorite_icon_off);
        }
    }

    /**
     * Does nothing when the fragment has no current adapter.
     */
    public static void applySortMode(GuideContentFragment frag, int sortMode) {
        BaseGuideAdapter adapter = frag.getCurrentAdapter();

        if(adapter != null) {
            adapter.setSortMode(sortMode);
            adapter.sortAndRefresh();
        }
    }

    public static void clearRefreshables() {
        refreshables.clear();
    }

    /**
     * The listener is returned as a plain OnClickListener, so callers that need togglePulldown or
     * setExpanded must cast it.
     */
    public static View.OnClickListener createClickListener(GuideContentFragment frag, ListView list, PulldownCallback callback) {
        return new GuideFragmentHelper.FavoritesClickListener(frag, list, callback);

    }

    public static void tuneChannel(GuideContentFragment frag, int majorChannel, String tmsId, int channelId) {
        // majorChannel and channelId are passed on as decimal strings.
        new ChannelTuner().tune(frag.getActivity(), String.valueOf(majorChannel), tmsId, String.valueOf(channelId));
    }

    /**
     * GuideGridScrollMonitor implements this to read the selected time zone again and reset its
     * midnights.
     */
    public interface Refreshable {
        public void refresh();
    }
}
