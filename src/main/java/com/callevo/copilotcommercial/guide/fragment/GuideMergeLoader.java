/*
 * Merges a freshly fetched batch of channel schedules into the fragment's channelMap on a
 * background thread. When the loaded time range has grown past the visible span, it also slides
 * the window and trims the lists to fit. mergeSchedules does the work under a lock on the
 * fragment: it adds or appends each channel and sorts the lists by air time. For channels it
 * appends to while merging, it calls adjustWindow, which either drops items past the end or
 * removes scrolled-past items, optionally caching them in channelCache. Shared state lives in
 * fragment fields such as loadedStartTime, loadedEndTime, spanMillis and the flags, and in this
 * loader's collecting and currentKey fields.
 */
package com.callevo.copilotcommercial.guide.fragment;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.net.pgws3.data.ScheduleItem;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.guide.fragment.util.GuideChannelList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GuideMergeLoader extends AsyncTaskLoader {

    private static boolean debugEnabled = DirectvApplication.isInitialized();

    private GuideContentFragment fragment;

    /**
     * Holds ScheduleItem entries; mergeSchedules skips null or empty ones.
     */
    private List schedules; // data loaded before merge

    private AirTimeComparator comparator;

    /**
     * Keeps its value from an earlier merge on this loader unless mergeSchedules reassigns it.
     */
    private boolean collecting = false;

    /**
     * Holds the availability of the channel being merged, written in the merge loop so that
     * collectBeforeStart knows which channelCache key to fill.
     */
    private ProgramAvailability currentKey;

    /**
     * Create a data loader for the guide grid.
     * 
     * @param guideContentFragment
     *            View component.
     * @param context
     *            Application context.
     * @param data
     *            Channel list (not used).
     * @param schedules
     *            Schedules.
     */
    public GuideMergeLoader(GuideContentFragment guideContentFragment, Context context,
            GuideChannelList data, List schedules) {
        super(context);
        debugEnabled = DirectvApplication.isInitialized();
        this.fragment = guideContentFragment;
        this.schedules = schedules;
    }

    public static class MergeResult {
        /**
         * Minutes the window shifted, or 0 when nothing moved or the merge was abandoned.
         */
        int count;
    }

    /**
     * Compare 2 schedule items
     */
    private class AirTimeComparator implements Comparator {
        public int compareAirTime(SimpleScheduleData s1, SimpleScheduleData s2) {
            Date a = s1.getAirTime();
            Date b = s2.getAirTime();
            // A missing air time counts as -1, so it sorts before every real time.
            long c = (a == null) ? -1 : a.getTime();
            long d = (b == null) ? -1 : b.getTime();
            if (c < d) {
                return -1;
            } else if (c > d) {
                return 1;
            } else {
                return 0;
            }
        }

        public int compare(Object o1, Object o2) {
            return compareAirTime((SimpleScheduleData) o1,
                    (SimpleScheduleData) o2);
        }
    }

    /**
     * Merge the loaded schedules into the channel map.
     * 
     * @return Minutes the window moved by, or 0.
     */
    private int mergeSchedules(List schedules, Map channelMap, Map channelCache) {
        // This is the loaded time beyond the visible span. For example, a start of 0, an end of 3
        // h and a span of 2 h give 1 h, so merging is true and the shift is 60.
        long extra = fragment.loadedEndTime - fragment.loadedStartTime
                - fragment.spanMillis;
        boolean merging = (extra > 0);
        int shift = 0;

        if (merging) {
            fragment.notifyGridScroll();
            // The conversion truncates, so 90,000 ms of extra time becomes 1 minute.
            shift = Math.round(TimeUnit.MINUTES.convert(extra,
                    TimeUnit.MILLISECONDS));
        }

        synchronized (fragment) {
            // Handle refresh mode (and clean up flags)
            if (!fragment.refreshFlag && fragment.fetchFlag) {
                // collecting is reassigned only when no refresh is pending and a fetch is. On a
                // first load, firstLoad is cleared and prepareGuide starts a fresh channelCache
                // and load window for collectBeforeStart to fill.
                collecting = fragment.firstLoad;
                if (collecting) {
                    GuideDataLoader.clearRefreshFlag(fragment);
                    GuideDataLoader.prepareGuide(fragment);
                }
            }

            // Add new channels, append schedules to existing ones
            ScheduleItem chan;
            int code;
            for (Iterator iter = schedules.iterator(); iter.hasNext();) {
                chan = (ScheduleItem) iter.next();
                if (chan != null && chan.schedules.size() != 0) {
                	ProgramAvailability avail = (currentKey = chan.getAvailability());
                    code = avail.getChannelId();
                    // New channels are stored as given and sorted only by the second pass.
                    if (!channelMap.containsKey(code)) {
                    	channelMap.put(code, chan);
                    } else {
                        ScheduleItem existing = (ScheduleItem) channelMap
                                .get(code);
                        existing.schedules.addAll(chan.schedules);
                        if (merging) {
                            if (comparator == null) {
                                comparator = new AirTimeComparator();
                            }
                            // Sorting must come before adjustWindow because both trims scan from
                            // one end and stop at the first item inside the window.
                            Collections.sort(existing.schedules, comparator);
                            adjustWindow((ArrayList) existing.schedules);
                        }
                    }
                }
            }
            // Sort
            for (Iterator iter = schedules.iterator(); iter.hasNext();) {
                // Every non-empty channel in the batch is now in channelMap, so this pass sorts
                // each of those lists, including new and non-merged ones.
                chan = (ScheduleItem) iter.next();
                if (chan != null && chan.schedules.size() != 0) {
                	ProgramAvailability avail = (currentKey = chan.getAvailability());
                    code = avail.getChannelId();
                    if (channelMap.containsKey(code)) {
                        ScheduleItem existing = (ScheduleItem) channelMap
                                .get(code);
                        if (comparator == null) {
                            comparator = new AirTimeComparator();
                        }
                        Collections.sort(existing.schedules, comparator);
                    }
                }
            }
            // Restore span to default
            fragment.spanMillis = fragment.defaultSpan;
            fragment.refreshFlag = false;
        }
        return shift;
    }

    /**
     * Remove any entries at or after the end time.
     * 
     * @param guideItems
     *            List of items.
     */
    private void trimPastEnd(ArrayList guideItems) {
        int i;
        SimpleScheduleData item;
        long start;
        i = guideItems.size();
        while (i > 0) {
            // Scans backwards from the last item. For example, with an end of 12:00, items at
            // 12:30 and 12:00 are removed and an 11:30 item stops the loop.
            item = (SimpleScheduleData) guideItems.get(--i);
            start = item.getAirTime().getTime();
            if (start >= fragment.loadedEndTime) {
                guideItems.remove(i);
            } else {
                break;
            }
        }
    }

    /**
     * Transfer any elements scrolled past into the cache.
     * 
     * @param guideItems
     *            List of items.
     */
    private void collectBeforeStart(ArrayList guideItems) {
        SimpleScheduleData item;
        long start;
        int duration;
        ScheduleItem cachedChannel = null;
        List<SimpleScheduleData> cache = null;
        int size;

        if (collecting) {
            cachedChannel = new ScheduleItem();
            size = (int) (guideItems.size() * GuideDataLoader
                    .getFilterRatio());
            cache = new ArrayList(size);
        }

        while (guideItems.size() > 0) {
            item = (SimpleScheduleData) guideItems.get(0);
            start = item.getAirTime().getTime();
            // The duration is in minutes and is converted to milliseconds so it can be added to
            // the start.
            duration = (int) TimeUnit.MILLISECONDS.convert(item.getDuration(),
                    TimeUnit.MINUTES);
            // Checked before the break, so the first item still overlapping the window is cached
            // along with the removed ones.
            if (collecting && start <= fragment.lastLoadEnd) {
                cache.add(item);
            }
            // Items are removed while they end at or before loadedStartTime. For example, with a
            // start of 10:00, a 9:00 item lasting 30 minutes is removed, while a 9:30 item lasting
            // 60 minutes ends at 10:30 and stops the loop.
            if (start + duration > fragment.loadedStartTime) {
                break;
            } else {
                guideItems.remove(0);
            }
        }

        if (collecting) {
            cachedChannel.availability = currentKey;
            cachedChannel.schedules = cache;
            // Replaces any earlier cache entry for this channel.
            fragment.channelCache.put(currentKey.getChannelId(), cachedChannel);
        }
    }

    /**
     * Adjust listing period based on how playlist has scrolled.
     * 
     * @param guideItems
     *            Items to trim.
     */
    private void adjustWindow(ArrayList guideItems) {
        // useStartTime keeps the end fixed and moves the start, dropping early items; otherwise
        // the start stays fixed and later items are trimmed.
        if (fragment.useStartTime) {
            fragment.loadedStartTime = fragment.loadedEndTime - fragment.spanMillis;
            collectBeforeStart(guideItems);
        } else {
            fragment.loadedEndTime = fragment.loadedStartTime + fragment.spanMillis;
            trimPastEnd(guideItems);
        }
        int minutes = GuideContentFragment.minutesBetween(fragment.loadedEndTime,
                fragment.loadedStartTime);
        fragment.setScrollPosition(minutes);
    }

    @Override
    public MergeResult loadInBackground() {
        MergeResult result = new MergeResult();
        // A ConcurrentModificationException during the merge is swallowed, leaving result.count at
        // 0.
        try {
            result.count = mergeSchedules(this.schedules,
                    this.fragment.channelMap, this.fragment.channelCache);
        } catch (ConcurrentModificationException cme) {

        }
        return result;
    }

    @Override
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();
    }

    @Override
    protected void onStartLoading() {
        // Forces a new load on every start, without reusing an earlier result.
        forceLoad();
    }

}
