/*
 * Gives the guide's channel list view its rows and its fast-scroll sections. The constructor reads
 * display preferences into a flag set. setChannels then prunes the entry list in place against
 * those flags, shows or hides the no-data notice, and loads section titles and maps from the
 * shared GuideChannelList. getSections, getPositionForSection and getSectionForPosition answer
 * fast-scroll queries from that state, and sortAndRefresh re-sorts through the channel list before
 * redrawing. Subclasses supply the row views and onEmptyChannels.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.guide.fragment.GuideContentFragment;
import com.callevo.copilotcommercial.guide.fragment.GuideFragmentHelper;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.prefs.DelimitedStringSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

public abstract class BaseGuideAdapter extends BaseAdapter implements SectionIndexer {
    private static boolean featureEnabled = DirectvApplication.isInitialized();

    protected GuideContentFragment fragment;

    protected Activity activity;

    protected AssetManager assets;

    /**
     * Source of section titles, section indexes and section start positions; set by setChannels,
     * which must run before any fast-scroll query or sortAndRefresh.
     */
    protected GuideChannelList channelList;

    /**
     * Holds GuideChannelList.ChannelEntry items, and is the caller's own list, pruned in place by
     * setChannels.
     */
    protected ArrayList programs;

    protected HashSet expandedIds = new HashSet();

    /**
     * Fast-scroll labels for the current sort mode, returned as-is by getSections.
     */
    protected String[] sectionTitles;

    /**
     * Maps a sort choice index to a sort mode value, read from the guidelistSortKey resource
     * array.
     */
    protected final int[] sortKeys;

    /**
     * 0 means sort and index by channel number, 1 by short name; other values leave sections
     * untouched.
     */
    protected int sortMode = 0;

    protected int displayMode = 0;

    protected DelimitedStringSet channelFilter;

    protected Drawable gridIcon;

    /**
     * Section index to first list position; this is the channel list's own map, so its later
     * recomputations show up here without another refresh.
     */
    protected HashMap sectionPositions;

    /**
     * Fast-scroll channel number to section index, used by getSectionForPosition in number mode.
     */
    protected TreeMap numberSectionIndex;

    /**
     * First letter label to section index, used by getSectionForPosition in name mode.
     */
    private TreeMap alphaSectionIndex;

    /**
     * Display filter flags taken once at construction; later preference changes need a new
     * adapter.
     */
    private GenieGoApplication.ChannelFlags settings = new GenieGoApplication.ChannelFlags();

    protected Queue itemPool = new LinkedList();

    protected Queue recycleQueue = new LinkedList();

    /**
     * Returns 0 until setChannels has supplied a list.
     */
    public int getCount() {
        return this.programs != null ? this.programs.size() : 0;
    }

    /**
     * Called by setChannels when filtering leaves no entries, before the no-data notice is
     * updated.
     */
    protected abstract void onEmptyChannels();

    /**
     * initSettings runs first, and the fragment must already be attached, because its activity
     * supplies the resources.
     */
    public BaseGuideAdapter(GuideContentFragment fragment) {
        initSettings();
        featureEnabled = DirectvApplication.isInitialized();
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        Resources res = this.activity.getResources();
        this.sortKeys = res.getIntArray(R.array.guidelistSortKey);
        this.assets = res.getAssets();
        this.gridIcon = res.getDrawable(R.drawable.nav_grid_element_icon_dark_hd);
    }

    private void initSettings() {
        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();

        this.settings.locked = prefs.isParentalLocked();
        this.settings.hd = prefs.isHdHidden();
        this.settings.sd = prefs.isHideSdDuplicate();
        this.settings.unauthorized = prefs.isShowChannelsIget();
    }

    /**
     * Loads the titles and lookup index for the current sort mode. The section start map is taken
     * as the channel list last computed it; sortAndRefresh recomputes it.
     */
    private void refreshSections() {
        switch (this.sortMode) {
            case 0:
                this.sectionTitles = this.channelList.getChannelLabels();
                this.numberSectionIndex = this.channelList.getNumberIndex();
                break;
            case 1:
                this.sectionTitles = this.channelList.getAlphaLabels();
                this.alphaSectionIndex = this.channelList.getAlphaIndex();
                break;
            // Any other mode keeps the previous titles, index and start positions.
            default:
                return;
        }
        this.sectionPositions = this.channelList.getSectionStarts();
    }

    public void reloadFilter() {
        this.channelFilter = GuideFragmentHelper.loadFavorites();
        notifyDataSetChanged();
    }

    /**
     * Filtering runs before the channel list is stored and the sections are refreshed, so
     * empty-state handling and section data see only displayable entries.
     */
    public void setChannels(GuideChannelList channelList, ArrayList programs) {
        this.programs = programs;
        // The iterator's remove deletes hidden channels from the passed list itself, so the
        // caller's list shrinks as well.
        Iterator it = programs.iterator();
        while (it.hasNext()) {
            ProgramAvailability program = ((GuideChannelList.ChannelEntry) it.next()).program;
            if (!GenieGoApplication.isChannelDisplayable(program.getRawCode(), program.getMajorChannelNumber(), this.settings, false)) {
                it.remove();
            }
        }
        this.channelList = channelList;
        // With nothing left to show, the no-data notice appears only when the full channel list
        // is shown, not the favorites.
        if (programs.size() == 0) {
            onEmptyChannels();
            if (this.fragment.isShowingFavorites()) {
                GuideFragmentHelper.hideDataNotification(this.fragment);
            } else {
                GuideFragmentHelper.showDataNotification(this.fragment);
            }
        } else {
            GuideFragmentHelper.hideDataNotification(this.fragment);
        }
        refreshSections();
    }

    public Object[] getSections() {
        return this.sectionTitles;
    }

    /**
     * Indices at or past the number of known section starts map to the end of the list,
     * getCount().
     */
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < this.sectionPositions.size()) {
            return ((Integer) this.sectionPositions.get(Integer.valueOf(sectionIndex))).intValue();
        }
        return getCount();
    }

    /**
     * Out-of-range positions are clamped: negative positions give the first section, and positions
     * at or past the end give the last one.
     */
    public int getSectionForPosition(int pos) {
        if (pos < 0) return 0;
        int count = getCount();
        if (pos >= count) {
            return this.sectionTitles.length - 1;
        }
        Map.Entry section = null;
        switch (this.sortMode) {
            case 0:
                int channelNumber = ((GuideChannelList.ChannelEntry) this.programs.get(pos)).program.getMajorChannelNumber();
                // floorEntry picks the last fast-scroll index not above the entry's channel number. For
                // example, indices 1, 100 and 200 put channel number 150 in section 1.
                section = this.numberSectionIndex.floorEntry(Integer.valueOf(channelNumber));
                break;
            // Looks up the uppercased first letter of the short name. If the labels were A to Z, a
            // name starting with m gives M's section, and a label sorting before A finds no floor
            // and falls back to 0.
            case 1:
                String label = GuideChannelList.firstLetter(((GuideChannelList.ChannelEntry) this.programs.get(pos)).program.getShortName());
                section = this.alphaSectionIndex.floorEntry(label);
                break;
        }

        return section != null ? ((Integer) section.getValue()).intValue() : 0;
    }

    /**
     * Sorting rebuilds the channel list's section starts, so the titles and maps are reloaded
     * before the view redraws.
     */
    public void sortAndRefresh() {
        this.channelList.sortChannels(this.programs, this.sortMode);
        refreshSections();
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return null;
    }

    /**
     * Sets or clears only the right-hand compound drawable, at its intrinsic size; the other three
     * sides are cleared.
     */
    public static void setEndIcon(TextView view, boolean visible, Drawable drawable) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, !visible ? null : drawable, null);
    }

    /**
     * Takes an index into sortKeys, not a mode; the new mode applies on the next sortAndRefresh or
     * setChannels.
     */
    public void setSortMode(int sortIndex) {
        this.sortMode = this.sortKeys[sortIndex];
    }

    public int getSortMode() {
        return this.sortMode;
    }

    /**
     * Plain holder of one program's schedule and display fields, with no behavior of its own.
     */
    public static class ProgramInfo2 {
        public int    channelId;
        public String releaseDate;
        public String title;
        public String majorChannelNumber;
        public String programId;
        public long   startTime;
        public long   airTime;
        public int    duration;
        public boolean isFiller;
        public boolean isHd;
        public boolean is1080p;
        public boolean hasReminder;
        public boolean isOnAir;
        public int scheduledDuration;
        public boolean isBroadBandReplay;
        public boolean isBroadBandStartOver;
        public boolean isBlockedTitle;
        public String  originalAirDate;
        public String  rating;
        public String  tmsId;
        public String  episodeTitle;
        public String  description;
        public boolean isPremiere;
        public String  blackoutCode;
    }
}
