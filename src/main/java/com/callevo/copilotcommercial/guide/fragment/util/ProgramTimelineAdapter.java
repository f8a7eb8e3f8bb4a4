package com.callevo.copilotcommercial.guide.fragment.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.net.pgws3.data.ScheduleItem;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.guide.fragment.GuideContentFragment;
import com.callevo.copilotcommercial.guide.fragment.util.BaseGuideAdapter.ProgramInfo2;
import com.callevo.copilotcommercial.guide.fragment.util.GuideChannelList.ChannelEntry;
import com.callevo.copilotcommercial.parental.ParentalControls;
import com.callevo.copilotcommercial.util.DayBoundaryTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for one channel's row of programs in the guide grid. It makes no
 * API calls: for a given {@link #setSchedule(ChannelEntry)} request, the
 * {@link #items} list of {@link ProgramInfo2} used for display is rebuilt from
 * the channel's schedule, clipping programs to the loaded time window and
 * filling any empty time with placeholder items.
 * <p>
 * Item objects and item views are recycled through queues that are shared
 * between the rows.
 */
public class ProgramTimelineAdapter extends BaseAdapter
{
    private final List<ProgramInfo2> items = new ArrayList<ProgramInfo2>();
    /** queue of recycled items shared between rows */
    private Queue recycled;
    private Queue recycledViews;

    private ScheduleItem schedule;
    private final GuideContentFragment fragment;

    private int slotCount;
    private long windowStart;
    private long windowEnd;

    private GuideIconCache iconCache;
    private Map channelLookup;
    private boolean startOverEnabled;
    private final ParentalControls parentalControl = ParentalControls.getInstance();
    /**
     * Reused for the "< " prefix. prefixLength lets it be cut back to just the prefix before each
     * title is appended.
     */
    private StringBuilder titlePrefixBuilder = new StringBuilder("< ");
    private int prefixLength = titlePrefixBuilder.length();
    
    public ProgramTimelineAdapter(GuideContentFragment fragment)
    {
        this.fragment = fragment;
        this.iconCache = fragment.getScrollHelper().getIconPaddingHelper();
        DirectvApplication.getInstance2();
        this.channelLookup = DirectvApplication.getChannelMap2();
        this.startOverEnabled = DirectvApplication.getInstance2().getPrefs().isStartOverEnabled();
    }

    /**
     * Returns all {@link ProgramInfo2} items currently in use to the recycler
     * queue. ProgramInfo2 objects can then be reused for new items.
     */
    private void flushItems()
    {
        while(!items.isEmpty())
        {
            // Items return to the queue in list order. Without a shared queue they are simply
            // dropped.
            ProgramInfo2 item = items.remove(0);
            if(this.recycled != null)
            {
                recycled.add(item);
            }
        }
    }

    /**
     * Gets an object from the recycler queue, or creates a new
     * object if one wasn't made available. Be sure to look out for
     * <code>null</code> properties if reusing objects.
     * 
     * @return A new {@link ProgramInfo2} that should be ready to use for a new
     *         program. If non-new, the parameters may be set to non-default values,
     *         so beware of unexpected null's.
     */
    private ProgramInfo2 obtainItem()
    {
        ProgramInfo2 item = null;
        if(recycled != null)
        {
            item = (ProgramInfo2) recycled.poll();//Use poll() Not pop()
        }

        // An empty or missing queue yields a fresh object, because poll() returns null instead of
        // throwing.
        if(item == null)
        {
            item = new ProgramInfo2();
        }
        return item;
    }

    /**
     * Creates a new item that is meant to fill empty space. Passing in the
     * start time and the duration of the empty space will result in a new
     * ProgramInfo2 that fills that space. The item is marked as a filler, so
     * it gets no icons and cannot be clicked.
     * 
     * @param start - the starting time for the item
     * @param slotLength - number of slots that the item should encompass
     * @return - a filler item
     */
    private ProgramInfo2 createGapItem(long start, int slotLength)
    {
        // Fields not reset here keep values from an earlier use. Setting isFiller to true is what
        // marks a filler: getView gives it no icon and the row's click listener ignores it.
        ProgramInfo2 info = obtainItem();
        info.startTime = start;
        info.duration = slotLength;
        info.title = null;
        info.programId = null;
        info.isFiller = true;
        info.isHd = false;
        info.is1080p = false;
        info.isBroadBandReplay = false;
        info.isBroadBandStartOver = false;

        return info;
    }

    /**
     * Inflates a program cell view with its {@link ItemViewHolder} attached
     * as the tag.
     */
    public static View createDetailView(Context context)
    {
        View view = View.inflate(context, R.layout.guide_grid_item_details, null);
        ItemViewHolder itemDetail = new ItemViewHolder();
        itemDetail.rootView = view;
        itemDetail.titleView = (TextView) view.findViewById(R.id.programTitle);
        view.setTag(itemDetail);
        return view;
    }

    /**
     * Method that actually generates the items that will be used in this adapter.
     * Performs no API calls; it's all done from existing data loaded in the
     * {@link #setSchedule(ChannelEntry)} method.
     */
    private void buildItems()
    {
        // slotCount, slotsFilled and every duration are counted in minutes. windowStart and
        // windowEnd are epoch milliseconds.
        this.slotCount = fragment.getScrollPosition();
        this.windowStart = fragment.getLoadedStartTime();
        this.windowEnd = fragment.getLoadedEndTime();
        flushItems();
        ProgramInfo2 previous = null;
        int slotsFilled = 0;
        // With no schedule, the row is one filler spanning the whole window.
        if(schedule == null)
        {
            items.add(createGapItem(windowStart, slotCount));
            return;
        }

        int channelId = schedule.availability.getChannelId();
        int displayNum = schedule.availability.getMajorChannelNumber();

        fragment.getWindowStartTime();

        for(SimpleScheduleData program : (List<SimpleScheduleData>) schedule.getSchedules())
        {
            // Sets startTime and duration already clipped to the window, so the gap logic below
            // works on clipped values.
            ProgramInfo2 programData = createProgramItem(program);

            programData.title = program.getProgramTitle();
            programData.blackoutCode = program.getBlackoutCode();
            programData.isPremiere = program.isOrderable();
            // scheduledDuration keeps the unclipped duration from the schedule, and the prefix check
            // below compares against it.
            programData.scheduledDuration = program.getDuration();
            programData.isHd = program.isHd();
            programData.is1080p = program.is1080p();
            programData.programId = program.getProgramID();
            programData.tmsId = program.getTmsID();
            programData.airTime = program.getAirTime().getTime();
            programData.channelId = channelId;
            programData.isBlockedTitle = program.isBlockedTitle();
            programData.isBroadBandReplay = program.isBroadBandReplay();
            programData.isBroadBandStartOver = program.isBroadBandStartOver();
            if (program.getContentServiceData()!=null)
            {
                // Falls back from description to series description to an empty string.
                programData.description = program.getContentServiceData().getDescription()!= null ? program.getContentServiceData().getDescription() :
                                            (program.getContentServiceData().getSeriesDescription()!= null ? program.getContentServiceData().getSeriesDescription() : "");
                programData.episodeTitle = program.getContentServiceData() != null ? program.getContentServiceData().getEpisodeTitle() : "";
                programData.releaseDate = program.getContentServiceData().getReleaseDate();
                programData.originalAirDate = program.getContentServiceData().getOriginalAirDate();
                programData.rating = program.getContentServiceData().getRating();
            }

            long startTime = programData.startTime;
            // True while the device clock falls within the clipped start and length. getView uses
            // it for the lock icon.
            programData.isOnAir = DayBoundaryTracker.compareToRange(Calendar.getInstance().getTimeInMillis(),programData.startTime, (programData.duration * 60 * 1000)) == 0;
            programData.hasReminder = program.isLinearAuth();
            programData.majorChannelNumber = String.valueOf(displayNum);

            // notify user that program is still in progress
            if (programData.startTime <= windowStart && programData.duration != programData.scheduledDuration)
            {
                titlePrefixBuilder.setLength(prefixLength);
                programData.title = titlePrefixBuilder.append(programData.title).toString();
            }

            /** gap processing */
            if(previous == null)
            {
                if(startTime > windowStart)
                {
                    int fillerSlots = millisToMinutes(startTime - windowStart);
                    slotsFilled += fillerSlots;
                    items.add(createGapItem(windowStart, fillerSlots));
                }
            }
            else
            {
                // A later entry with the same start time is skipped, so only the first is shown.
                if(startTime == previous.startTime)
                {
                    continue;
                }
                // Filler is added only where a gap exists. Overlapping programs are added as they
                // are, without trimming.
                long previousEnd = previous.startTime + minutesToMillis(previous.duration);
                if(previousEnd < startTime)
                {
                    int fillerSlots = millisToMinutes(startTime - previousEnd);
                    slotsFilled += fillerSlots;
                    items.add(createGapItem(previousEnd, fillerSlots));
                }
            }

            slotsFilled += programData.duration;
            items.add(programData);

            previous = programData;
        }
        // Trailing filler is anchored to windowEnd, e.g. 180 slots with 150 filled gives 30 slots
        // ending at windowEnd.
        if(slotsFilled < slotCount)
        {
            int fillerSlots = slotCount - slotsFilled;
            long fillerStart = windowEnd - (fillerSlots * GuideContentFragment.ONE_MINUTE_MILLIS);
            items.add(createGapItem(fillerStart, fillerSlots));
        }
    }

    /**
     * Creates a {@link ProgramInfo2} that is capable of being displayed. Handles all
     * shortened times of a program instead of the actual data itself.
     */
    private ProgramInfo2 createProgramItem(SimpleScheduleData program)
    {
        // Clips the program to the window. With a 10:00–13:00 window, a 60-minute show at 9:30
        // becomes 10:00 for 30 minutes. One at 12:30 becomes 30 minutes. One crossing both edges
        // fills all slotCount slots.
        int duration = program.getDuration();
        long durationMillis = minutesToMillis(duration);
        ProgramInfo2 pi = obtainItem();
        pi.isFiller = false;
        long scheduledStart = program.getAirTime().getTime();
        long scheduledEnd = scheduledStart + durationMillis;
        boolean beforeStart = scheduledStart < windowStart;
        boolean afterEnd = scheduledEnd > windowEnd;
        if(beforeStart)
        {
            pi.startTime = windowStart;
            if(afterEnd)
            {
                pi.duration = slotCount;
            }
            else
            {
                durationMillis = scheduledEnd - windowStart;
                pi.duration = millisToMinutes(durationMillis);
            }
        }
        else if(afterEnd)
        {
            durationMillis = windowEnd - scheduledStart;
            pi.startTime = scheduledStart;
            pi.duration = millisToMinutes(durationMillis);
        }
        else
        {
            pi.startTime = scheduledStart;
            pi.duration = duration;
        }
        return pi;
    }

    /**
     * Returns the cell for the item at the given position, sized to the
     * item's duration. A new view is taken from the shared view queue or
     * inflated when none was passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View nextView = null;
        if(convertView == null)
        {
            // Takes a pooled view before inflating a new one. setRecycledViewQueue must have been
            // called before the first getView.
            nextView = (View) recycledViews.poll();
            if(nextView == null)
            {
                nextView = ProgramTimelineAdapter.createDetailView(fragment.getActivity());
            }
        }
        else
        {
            nextView = convertView;
        }
        ItemViewHolder holder = (ItemViewHolder) nextView.getTag();
        ProgramInfo2 programData = items.get(position);

        // E.g. 30 minutes at a slotWidth of 4.0 gives a 120-pixel cell.
        int gridWidth = Math.round(programData.duration * GuideTimeAdapter.slotWidth);

        ViewGroup.LayoutParams gridParams = holder.rootView.getLayoutParams();
        // A view inflated with no parent has no layout params yet.
        if(gridParams == null)
        {
            gridParams = new ViewGroup.LayoutParams(gridWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        else
        {
            gridParams.width = gridWidth;
        }
        holder.rootView.setLayoutParams(gridParams);
        int drawableMask = 0;
        Drawable programIcon = null;
        if(!programData.isFiller)
        {
            // Only one of the two quality bits is set, and 1080p takes precedence over HD.
            if(programData.is1080p)
            {
                drawableMask |= 32;
            }
            else if(programData.isHd)
            {
                drawableMask |= 16;
            }
            boolean lockIconVisible = false;
            ProgramAvailability channel = (ProgramAvailability) channelLookup.get(programData.channelId);
            // The lock shows only for an airing program on a channel found in the lookup whose
            // isStreamingNow() is true.
            if(channel != null && programData.isOnAir)
            {
                lockIconVisible = channel.isStreamingNow();
            }
            int startOverDrawableMask;
            if(startOverEnabled && programData.isBroadBandStartOver)
            {
                startOverDrawableMask = 0;
            }
            else
            {
                startOverDrawableMask = 256;
            }

            programIcon = iconCache.getIcon(drawableMask, lockIconVisible ? 1 : 0, startOverDrawableMask);
        }
        // A null icon also clears any icon left on a recycled view, so filler cells show none.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, programIcon, null);
        holder.titleView.setMaxWidth(gridWidth);
        // Fillers have a null title, so their cell shows no text.
        holder.titleView.setText(programData.title);
        return nextView;
    }

    public static class ItemViewHolder
    {
        public View rootView;
        public TextView titleView;
    }

    /**
     * Assigns a new {@link ScheduleItem} to the timeline adapter and regenerates
     * all items to fill the gallery. The schedule is only held while
     * {@link #buildItems()} runs and is cleared right after.
     * <p>
     * This method is synchronized on the fragment, so the items aren't rebuilt
     * while the fragment's state is being changed.
     */
    public void setSchedule(ChannelEntry data)
    {
        // Shares the fragment lock with GuideChannelAdapter's popup code.
        synchronized(fragment)
        {
            this.schedule = data.channelInfo;
            buildItems();
            notifyDataSetChanged();
            this.schedule = null;
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    // utility methods
    private static int millisToMinutes(long ms)
    {
        // Truncates toward zero: 90,000 ms gives 1 minute.
        return (int)(TimeUnit.MINUTES.convert(ms, TimeUnit.MILLISECONDS));
    }
    
    private static int minutesToMillis(long minutes)
    {
        // The result is cast to int, so more than 35,791 minutes overflows.
        return (int)(TimeUnit.MILLISECONDS.convert(minutes, TimeUnit.MINUTES));
    }

    public void setRecycledQueue(Queue recycled)
    {
        this.recycled = recycled;
    }

    public void setRecycledViewQueue(Queue recycled)
    {
        this.recycledViews = recycled;
    }
}
