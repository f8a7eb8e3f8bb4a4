/*
 * Builds the guide's channel entry lists and their fast-scroll section starts, and stores the
 * guide's per-user preferences. setVisibleChannels and setChannelDetails must both be called
 * first, or getSortedEntries and getSelectedChannels return null. Those two methods keep channels
 * that pass matchesFilter, wrap them in pooled ChannelEntry objects and hand them to sortChannels.
 * sortChannels sorts by number or name and then has computeSectionStarts refill sectionStarts, the
 * same map the adapters read.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import android.content.res.Resources;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.net.pgws3.copilot.ScheduleComparator2;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.net.pgws3.data.ScheduleItem;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.guide.fragment.GuideContentFragment;
import com.callevo.copilotcommercial.guide.fragment.GuideFragmentHelper;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.prefs.DelimitedStringSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;

public class GuideChannelList
{
    /**
     * Passed as the last argument to isChannelDisplayable; refreshed from the application's state
     * at each construction.
     */
    private static boolean liveFilterEnabled;
    /**
     * Scratch map used only inside computeSectionStarts, from an entry key to its first list
     * position; it is empty between calls.
     */
    private TreeMap positionByNumber;
    private TreeMap alphaSectionIndex;
    private TreeMap numberSectionIndex;
    /**
     * Recycled ChannelEntry objects; obtainEntry takes from it and getSortedEntries returns
     * surplus entries to it.
     */
    protected Queue entryPool;
    protected HashMap sectionStarts;
    private GuideContentFragment fragment;
    /**
     * Reused across calls, so every caller of getSortedEntries holds the same list, and the next
     * call rewrites it.
     */
    private ArrayList sortedEntries;
    private Map visibleChannels;
    private Map channelDetailsById;
    private final String[] fastScrollAlphas;
    private final String[] fastScrollLabels;
    private final int[] fastScrollIndices;
    private final String myChannelsKey;
    private final String sortModeKey;
    private final String categoryKey;
    /**
     * Character code of the first alpha label; alpha section keys and entry keys are offsets from
     * it.
     */
    private final int alphaBase;
    /**
     * Ids of live-stream channels, read from preferences once, at construction; refreshSettings
     * does not reload them.
     */
    private DelimitedStringSet liveChannelIds;
    /**
     * Filter flags passed to isChannelDisplayable; refreshSettings re-reads them.
     */
    private GenieGoApplication.ChannelFlags filterSettings;
    final AppPreferences prefs;
    
    static {
        GuideChannelList.liveFilterEnabled = DirectvApplication.isInitialized();
    }
    
    public GuideChannelList(final GuideContentFragment fragment) {
        this.positionByNumber = new TreeMap();
        this.entryPool = new LinkedList();
        this.filterSettings = new GenieGoApplication.ChannelFlags();
        this.prefs = DirectvApplication.getInstance2().getPrefs();
        this.numberSectionIndex = new TreeMap();
        this.alphaSectionIndex = new TreeMap();
        this.sectionStarts = new HashMap();
        GuideChannelList.liveFilterEnabled = DirectvApplication.isInitialized();
        // The three key strings must be built before isMyChannelsOnly runs below, because it reads
        // myChannelsKey.
        final String keyBase = this.prefs.userScopedKey("GUIDE");
        this.myChannelsKey = keyBase + "_My_CHANNEL_KEY";
        this.sortModeKey = keyBase + "_SORT_KEY_KEY";
        this.categoryKey = keyBase + "_SELECTED_CATEGORY_KEY";
        this.initLiveChannelIds();
        this.filterSettings.locked = this.prefs.isParentalLocked();
        this.filterSettings.hd = this.prefs.isHdHidden();
        this.filterSettings.sd = this.prefs.isHideSdDuplicate();
        this.filterSettings.unauthorized = this.isMyChannelsOnly();
        final Resources res = fragment.getResources();
        this.fastScrollIndices = res.getIntArray(R.array.guideFastScrollChannelIndices);
        this.fastScrollLabels = res.getStringArray(R.array.guideFastScrollChannelStringIndices);
        this.fastScrollAlphas = res.getStringArray(R.array.guideFastScrollAlphaIndices);
        // Requires a non-empty first alpha label; an empty resource array or label throws here.
        this.alphaBase = this.fastScrollAlphas[0].charAt(0);
        this.fragment = fragment;
        // Runs after the resource arrays are loaded, since it reads them.
        this.buildSectionIndexes();
    }
    
    /**
     * Maps each fast-scroll channel number and each alpha label to its array position; a repeated
     * value keeps the later position.
     */
    private void buildSectionIndexes() {
        for (int guideChannelLen = this.fastScrollIndices.length, i = 0; i < guideChannelLen; ++i) {
            this.numberSectionIndex.put(this.fastScrollIndices[i], i);
        }
        for (int alphaLen = this.fastScrollAlphas.length, j = 0; j < alphaLen; ++j) {
            this.alphaSectionIndex.put(this.fastScrollAlphas[j], j);
        }
    }
    
    /**
     * The list must already be sorted so that keys grow with position. The first pass records
     * where each key first appears, and the second gives each section the earliest entry whose key
     * is at or above the section key. For example, sorted numbers 2, 4, 100, 150, 210 with section
     * keys 1, 100, 200 give starts 0, 2, 4.
     */
    private void computeSectionStarts(final ArrayList list, final SectionHelper helper) {
        for (int listCount = list.size(), i = 0; i < listCount; ++i) {
            final int index = helper.sectionIndexOf(list, i);
            if (!this.positionByNumber.containsKey(index)) {
                this.positionByNumber.put(index, i);
            }
        }
        final String[] sections = helper.getSections();
        this.sectionStarts.clear();
        for (int len = sections.length, j = 0; j < len; ++j) {
            final Integer key = helper.sectionKey(j);
            // A section with no entry at or above its key gets no start position.
            final Map.Entry floor = this.positionByNumber.ceilingEntry(key);
            if (floor != null) {
                this.sectionStarts.put(j, floor.getValue());
            }
        }
        // Cleared so that the next computation starts from an empty map.
        this.positionByNumber.clear();
    }
    
    /**
     * Rejects a null availability, as for a favorite id that is not among the visible channels.
     */
    private boolean matchesFilter(final Integer code, final ProgramAvailability pa) {
        if (pa == null) {
            return false;
        }
        // Membership in the live-stream id set, checked by channel id.
        final boolean currentlyInIdleTime = this.liveChannelIds.contains(String.valueOf(pa.getChannelId()));
        // Any day offset other than 0, 1 or 2 rejects every channel.
        final int dayOffset = this.fragment.getDayOffset();
        // Offsets 0 and 2 accept every channel, offset 1 only live-stream channels.
        return (dayOffset == 0 || dayOffset == 2 || (currentlyInIdleTime && dayOffset == 1)) && GenieGoApplication.isChannelDisplayable(code, pa.getMajorChannelNumber(), this.filterSettings, GuideChannelList.liveFilterEnabled);
    }
    
    private Map filterHidden(final Map channelMap) {
        // Returns a new map holding only minor channel 0 entries and leaves the caller's map unchanged.
        final Map result = new HashMap();
        for (final Map.Entry entry : (Set<Map.Entry>) channelMap.entrySet()) {
            if (((ProgramAvailability) entry.getValue()).getMinorChannelNumber() == 0) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
    
    /**
     * Pooled entries keep their old fields until the caller overwrites them.
     */
    private ChannelEntry obtainEntry() {
        ChannelEntry entry = (ChannelEntry)this.entryPool.poll();
        if (entry == null) {
            entry = new ChannelEntry();
        }
        return entry;
    }
    
    private void initLiveChannelIds() {
        this.liveChannelIds = new DelimitedStringSet("liveStreamChannelListIds");
        this.liveChannelIds.addDelimited(DirectvApplication.getInstance2().getPrefs().getLiveStreamChannelListIds());
    }
    
    /**
     * An unknown sort mode neither sorts nor rebuilds the sections.
     */
    public void sortChannels(final ArrayList list, final int sortMode) {
        switch (sortMode) {
            case 0: {
                Collections.sort(list, new ChannelNumberComparator());
                break;
            }
            case 1: {
                Collections.sort(list, new ChannelNameComparator());
                break;
            }
            default: {
                return;
            }
        }
        this.buildSections(list, sortMode);
    }
    
    /**
     * An empty or null list returns early and leaves the previous section starts in place.
     */
    public void buildSections(final ArrayList list, final int sortMode) {
        if (list == null || list.size() == 0) {
            return;
        }
        SectionHelper helper;
        switch (sortMode) {
            case 0: {
                helper = new NumberSectionHelper();
                break;
            }
            case 1: {
                helper = new AlphaSectionHelper();
                break;
            }
            default: {
                return;
            }
        }
        this.computeSectionStarts(list, helper);
    }
    
    public ArrayList getSortedEntries(final int sortMode) {
        if (this.visibleChannels == null || this.channelDetailsById == null) {
            return null;
        }
        // The list is created once, with an initial capacity of half the visible channel count.
        if (this.sortedEntries == null) {
            this.sortedEntries = new ArrayList((int)(this.visibleChannels.size() * 0.5f));
        }
        // Existing entries are reused; surplus ones go back to the pool.
        int sortedSize = this.sortedEntries.size();
        int filteredIndex = 0;
        // Map iteration order is arbitrary here; the sort at the end sets the final order.
        for (final Map.Entry entry : (Set<Map.Entry>) this.visibleChannels.entrySet()) {
            final Integer channel = (Integer) entry.getKey();
            final ProgramAvailability pa = (ProgramAvailability) entry.getValue();
            if (this.matchesFilter(channel, pa)) {
                ChannelEntry guideChannel;
                if (filteredIndex >= sortedSize) {
                    guideChannel = this.obtainEntry();
                    guideChannel.program = pa;
                    guideChannel.channelInfo = (ScheduleItem) this.channelDetailsById.get(channel);
                    this.sortedEntries.add(guideChannel);
                }
                else {
                    guideChannel = (ChannelEntry) this.sortedEntries.get(filteredIndex);
                    guideChannel.program = pa;
                    guideChannel.channelInfo = (ScheduleItem) this.channelDetailsById.get(channel);
                }
                ++filteredIndex;
            }
        }
        // Removing at filteredIndex repeatedly trims the tail. For example, with 10 old entries
        // and 7 passing now, three entries move to the pool and 7 remain.
        for (int i = filteredIndex, n = this.sortedEntries.size(); i < n; ++i) {
            this.entryPool.offer(this.sortedEntries.remove(filteredIndex));
        }
        this.sortChannels(this.sortedEntries, sortMode);
        return this.sortedEntries;
    }
    
    /**
     * Returns a new list on each call, in favorites order until sorted, built from pooled entries.
     */
    public ArrayList getSelectedChannels(final int sortMode) {
        if (this.visibleChannels == null || this.channelDetailsById == null) {
            return null;
        }
        final DelimitedStringSet channels = GuideFragmentHelper.loadFavorites();
        final ArrayList result = new ArrayList(channels.size());
        for (final Object id : channels.toArray()) {
            // Each favorite id is parsed as an integer, so a non-numeric id throws
            // NumberFormatException.
            final Integer channelId = Integer.parseInt((String)id);
            final ProgramAvailability pa = (ProgramAvailability) this.visibleChannels.get(channelId);
            if (this.matchesFilter(channelId, pa)) {
                final ChannelEntry channel = this.obtainEntry();
                channel.program = pa;
                channel.channelInfo = (ScheduleItem) this.channelDetailsById.get(channelId);
                result.add(channel);
            }
        }
        this.sortChannels(result, sortMode);
        return result;
    }
    
    /**
     * Re-reads the filter flags; call it before the next list build for changed preferences to
     * take effect.
     */
    public void refreshSettings() {
        this.filterSettings.locked = this.prefs.isParentalLocked();
        this.filterSettings.hd = this.prefs.isHdHidden();
        this.filterSettings.sd = this.prefs.isHideSdDuplicate();
        this.filterSettings.unauthorized = this.isMyChannelsOnly();
    }
    
    /**
     * Uppercases the first character; an empty label throws StringIndexOutOfBoundsException.
     */
    public static String firstLetter(final String label) {
        return label.substring(0, 1).toUpperCase();
    }
    
    /**
     * apply() writes asynchronously, but getSortMode sees the new value at once through the same
     * preferences.
     */
    public void saveSortMode(final int sortMode) {
        this.prefs.getPreferences().edit().putInt(this.sortModeKey, sortMode).apply();
    }
    
    public String[] getAlphaLabels() {
        return this.fastScrollAlphas;
    }
    
    public String[] getChannelLabels() {
        return this.fastScrollLabels;
    }
    
    public TreeMap getAlphaIndex() {
        return this.alphaSectionIndex;
    }
    
    public TreeMap getNumberIndex() {
        return this.numberSectionIndex;
    }
    
    public HashMap getSectionStarts() {
        return this.sectionStarts;
    }
    
    /**
     * Null when no category has been saved.
     */
    public String getSelectedCategory() {
        return this.prefs.getPreferences().getString(this.categoryKey, (String)null);
    }
    
    /**
     * Defaults to 0, sorting by channel number.
     */
    public int getSortMode() {
        return this.prefs.getPreferences().getInt(this.sortModeKey, 0);
    }
    
    public boolean isMyChannelsOnly() {
        return this.prefs.getPreferences().getBoolean(this.myChannelsKey, false);
    }
    
    /**
     * Stores a filtered copy, so later changes to the caller's map are not seen.
     */
    public void setVisibleChannels(final Map visibleChannels) {
        this.visibleChannels = this.filterHidden(visibleChannels);
    }
    
    /**
     * Stores the caller's map itself; later changes to it show up in newly built entries.
     */
    public void setChannelDetails(final Map channelDetails) {
        this.channelDetailsById = channelDetails;
    }
    
    public void saveMyChannelsOnly(final boolean myChannelsOnly) {
        this.prefs.getPreferences().edit().putBoolean(this.myChannelsKey, myChannelsOnly).apply();
    }
    
    public void saveSelectedCategory(final String category) {
        this.prefs.getPreferences().edit().putString(this.categoryKey, category).apply();
    }
    
    private static class ChannelNameComparator implements Comparator
    {
        public int compareByName(final ChannelEntry left, final ChannelEntry right) {
            // Orders entries by short name, ignoring case; names must not be null.
            return left.program.getShortName().compareToIgnoreCase(right.program.getShortName());
        }
        
        @Override
        public int compare(final Object o1, final Object o2) {
            return this.compareByName((ChannelEntry)o1, (ChannelEntry)o2);
        }
    }
    
    /**
     * Section keys are the fast-scroll channel numbers, and entry keys are major channel numbers.
     */
    private class NumberSectionHelper implements SectionHelper
    {
        @Override
        public Integer sectionKey(final int index) {
            return GuideChannelList.this.fastScrollIndices[index];
        }
        
        @Override
        public int sectionIndexOf(final ArrayList list, final int position) {
            return ((ChannelEntry)list.get(position)).program.getMajorChannelNumber();
        }
        
        @Override
        public String[] getSections() {
            return GuideChannelList.this.fastScrollLabels;
        }
    }
    
    private class AlphaSectionHelper implements SectionHelper
    {
        @Override
        public int sectionIndexOf(final ArrayList list, final int position) {
            // An empty short name throws here.
            final char label = ((ChannelEntry)list.get(position)).program.getShortName().toUpperCase().charAt(0);
            // For example, with alphaBase 'A', a name starting with "n" gives 13, and a name whose
            // first character sorts below the base gives -1, which no section key reaches.
            return (label >= GuideChannelList.this.alphaBase) ? (label - GuideChannelList.this.alphaBase) : -1;
        }
        
        /**
         * Offset of the label's first character from alphaBase; 0 for the first label.
         */
        @Override
        public Integer sectionKey(final int index) {
            return GuideChannelList.this.fastScrollAlphas[index].charAt(0) - GuideChannelList.this.alphaBase;
        }
        
        @Override
        public String[] getSections() {
            return GuideChannelList.this.fastScrollAlphas;
        }
    }
    
    /**
     * Orders entries by their availability records through ScheduleComparator2.
     */
    private static class ChannelNumberComparator implements Comparator
    {
        private ScheduleComparator2 programComparator;
        
        public ChannelNumberComparator() {
            this.programComparator = new ScheduleComparator2();
        }
        
        public int compareChannels(final ChannelEntry left, final ChannelEntry right) {
            return this.programComparator.compare(left.program, right.program);
        }
        
        @Override
        public int compare(final Object o1, final Object o2) {
            return this.compareChannels((ChannelEntry)o1, (ChannelEntry)o2);
        }
    }
    
    /**
     * Lets computeSectionStarts handle number and name modes alike: a per-entry key, a per-section
     * key on the same scale, and the section labels.
     */
    private interface SectionHelper
    {
        Integer sectionKey(final int index);
        
        int sectionIndexOf(final ArrayList list, final int position);
        
        String[] getSections();
    }
    
    /**
     * Mutable and pooled, so a reused instance may still hold the fields of an earlier channel.
     */
    public static class ChannelEntry
    {
        public ProgramAvailability program;
        public ScheduleItem channelInfo;
    }
}
