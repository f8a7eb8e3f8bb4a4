/*
 * Binds one guide row per channel, with the channel number, logo and favorite toggle next to a
 * horizontal list of that channel's programs, and opens a detail popup when a program is clicked.
 * Each row owns a ProgramTimelineAdapter that draws cells from a shared pool of pre-built views.
 * Each row list joins the fragment's time-header scroll synchronizer so all rows scroll together.
 * A click records the item, list and position, then selects the cell and shows at most one popup.
 * Dismissing the popup clears the selection.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.guide.fragment.GuideController;
import com.callevo.copilotcommercial.guide.fragment.GuideContentFragment;
import com.callevo.copilotcommercial.guide.fragment.GuideFragmentHelper;
import com.callevo.copilotcommercial.guide.fragment.constants.GuideConstants;
import com.callevo.copilotcommercial.guide.fragment.util.GuideChannelList.ChannelEntry;
import com.callevo.copilotcommercial.parental.ParentalControls;
import com.callevo.copilotcommercial.popup.ProgramPopup;
import com.callevo.copilotcommercial.util.DayBoundaryTracker;
import com.callevo.copilotcommercial.util.LogoUtil;
import com.callevo.copilotcommercial.widget.HorizontalListView;
import com.callevo.copilotcommercial.widget.HorizontalScrollSynchronizer;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for the rows of the program guide grid: one row per channel, each
 * holding a horizontal list of that channel's programs. Clicking a program
 * opens its detail popup.
 */
public class GuideChannelAdapter extends BaseGuideAdapter implements View.OnClickListener
{
    private static boolean appFlag = DirectvApplication.isInitialized();
    /**
     * Static, so each constructor call overwrites it for every instance; it is a width in minutes
     * times GuideTimeAdapter.slotWidth, e.g. 720 minutes at 2.5 per minute gives 1800.
     */
    public static int slotWidth;

    private View selectedView;
    /**
     * The value setTagAlpha returned when the selected cell was set to 1.0; clearSelection passes
     * it back to restore the cell.
     */
    private float selectedAlpha;

    /**
     * Set by ProgramClickListener before showDetailPopup runs, and read by it to build and bind
     * the popup.
     */
    private ProgramInfo2 selectedItem;
    /**
     * Taken lazily from the fragment and shared by every row, so all program lists and the time
     * header scroll as one.
     */
    private HorizontalScrollSynchronizer scrollListener;

    /** viewPool is for ProgramTimelineAdapter Queue */
    private Queue viewPool = new LinkedList();
    private ProgramPopup detailPopup = null;
    /**
     * The last parent passed to getView; its width bounds where the popup is placed.
     */
    private View parentView = null;
    /**
     * The list and child position of the last click, kept so restoreSelection can select the cell
     * again after a relayout.
     */
    private HorizontalListView horizontalList;
    private int selectedPosition;

    public GuideChannelAdapter(GuideContentFragment fragment)
    {
        super(fragment);

        appFlag = DirectvApplication.isInitialized();
        int width = (int) TimeUnit.MINUTES.convert(12L, GuideConstants.HOURS_UNIT);
        slotWidth = Math.round(width * GuideTimeAdapter.slotWidth);
        // Uses fragment.getActivity() as the inflation context, so the fragment's activity is what
        // the pooled views are built with.
        fillViewPool();
    }

    private void clearSelection()
    {
        if(selectedView != null)
        {
            selectedView.setSelected(false);
            GuideController.setTagAlpha(selectedView, selectedAlpha);
            selectedView = null;
        }
    }

    private void scrollListTo(HorizontalListView list, int position)
    {
        list.setNextX(position);
        // setNextX only stores the offset; requestLayout makes the list apply it on its next
        // layout pass.
        list.requestLayout();
    }

    private void selectView(View view)
    {
        if(selectedView != null)
        {
            // The old cell is cleared first so its saved alpha is restored before selectedAlpha is
            // overwritten for the new one.
            clearSelection();
        }
        // A null view leaves nothing selected.
        if(view == null)
        {
            return;
        }
        selectedView = view;
        view.setSelected(true);

        this.selectedAlpha = GuideController.setTagAlpha(selectedView, 1.0f);
    }

    private void showDetailPopup(View view)
    {
        // Only one detail popup is kept open at a time. Its dismiss listener clears the
        // selection, so it is dismissed before the new view is selected.
        if(detailPopup != null)
        {
            detailPopup.dismiss();
        }

        selectView(view);

        if(selectedView == null)
        {
            return;
        }

        if(activity.getResources().getBoolean(R.bool.isTablet))
        {
            detailPopup = new ProgramPopup(true, activity, selectedView, selectedItem, R.layout.movie_listing_popup_window, true);
        }
        else
        {
            detailPopup = new ProgramPopup(true, activity, selectedView, selectedItem, R.layout.movie_listing_phone_popup_window, true);
        }
        detailPopup.setFragmentManager(fragment.getFragmentManager());
        // Current time in the guide's selected time zone with seconds zeroed; compareToRange
        // returning 0 marks the program as airing now, e.g. a 30-minute program gives a range of
        // 1,800,000 ms.
        Calendar now = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
        now.set(Calendar.SECOND, 0);
        long currentTime = now.getTimeInMillis();

        long durationMillis = TimeUnit.MILLISECONDS.convert(selectedItem.duration, TimeUnit.MINUTES);
        boolean isCurrent = DayBoundaryTracker.compareToRange(currentTime, selectedItem.startTime, durationMillis) == 0;
        // Same lock that ProgramTimelineAdapter.setSchedule holds while rebuilding a row, so the
        // popup is not shown mid-rebuild.
        synchronized(fragment)
        {
            if(fragment.isCurrentPage())
            {
                if(selectedView == null)
                {
                    return;
                }
                detailPopup.setWatchOnTvVisible(isCurrent);
                detailPopup.showAtPosition(selectedView.getLeft(), GuideTimeAdapter.totalWidth, parentView.getWidth());

                detailPopup.bindGuideProgram(selectedItem, "future");
                // Clearing the selection and nulling the field here keeps dismissPopup and
                // repositionPopup consistent: after any dismiss there is no popup and no selected
                // cell.
                detailPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
                {
                    
                    @Override
                    public void onDismiss()
                    {
                        clearSelection();
                        detailPopup = null;
                    }
                });
            }
        }
    }

    /**
     * Runs once per inflated row; it registers the list with the shared synchronizer and gives the
     * row its click listener.
     */
    private void attachScrollListener(HorizontalListView view)
    {
        if(scrollListener == null)
        {
            scrollListener = fragment.getTimeHeaderScroller();
        }

        scrollListener.addScrollView(view);
        view.setOnScrollListener(scrollListener);
        view.setOnItemClickListener(new ProgramClickListener());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recorded on every bind so the popup can read the grid's current width.
        this.parentView = parent;
        ChannelViewHolder holder;
        // A row is inflated and given its own timeline adapter only once; a recycled row just gets
        // a new schedule below.
        if(convertView == null)
        {
            if(activity.getResources().getBoolean(R.bool.isTablet))
            {
                convertView = View.inflate(activity, R.layout.guide_grid_item, null);
            }
            else
            {
                convertView = View.inflate(activity, R.layout.guide_grid_item_phone, null);
            }

            holder = new ChannelViewHolder();

            holder.channelName = (TextView) convertView.findViewById(R.id.channel);
            holder.logo = (ImageView) convertView.findViewById(R.id.logo);
            holder.favoriteButton = (ImageView) convertView.findViewById(R.id.guideFavorite);
            holder.favoriteButton.setOnClickListener(this);

            holder.programList = (HorizontalListView) convertView.findViewById(R.id.horizontalListView);

            ProgramTimelineAdapter adapter = new ProgramTimelineAdapter(fragment);
            adapter.setRecycledQueue(itemPool);
            adapter.setRecycledViewQueue(viewPool);
            holder.programList.setAdapter(adapter);
            attachScrollListener(holder.programList);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        ((ProgramTimelineAdapter) holder.programList.getAdapter()).setSchedule((ChannelEntry) programs.get(position));

        // A row bound during a scroll is jumped to the synchronizer's current X so it lines up
        // with the rows already on screen. This relies on scrollListener, which
        // attachScrollListener sets on the first inflation.
        if(scrollListener.isScrolling())
        {
            scrollListTo(holder.programList, scrollListener.getScrollX());
        }

        ProgramAvailability channelInfo = ((ChannelEntry) programs.get(position)).program;
        int chNum = channelInfo.getMajorChannelNumber();
        holder.channelName.setText(Integer.toString(chNum));
        GuideFragmentHelper.bindFavoriteIcon(holder.favoriteButton, Integer.toString(channelInfo.getChannelId()), channelFilter);

        // The holder's previous bitmap is passed in and the result stored back, so each row keeps
        // exactly one logo reference.
        holder.logoBitmap = LogoUtil.decodeLogoForItem(holder.logoBitmap, assets,
                LogoUtil.Background.DARK_BACKGROUND, channelInfo);
        holder.logo.setImageBitmap(holder.logoBitmap);

        return convertView;
    }
    
    public void repositionPopup()
    {
        if(selectedView != null)
        {
            // Posted to the selected view's queue, so the dismiss runs after pending layout work;
            // the dismiss listener then clears the selection.
            selectedView.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    if(detailPopup != null)
                    {
                        detailPopup.dismiss();
                    }
                }
            });
        }
        
    }

    @Override
    protected void onEmptyChannels()
    {
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the boxed position, not channel data; rows read their data from programs
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    private class ChannelViewHolder
    {
        TextView channelName;
        ImageView logo;
        ImageView favoriteButton;
        HorizontalListView programList;
        Bitmap logoBitmap;
    }

    @Override
    public void onClick(View v)
    {
        // Registered only on favorite buttons, so v is always the ImageView toggled for its row.
        GuideFragmentHelper.toggleFavorite(fragment, (ImageView) v, channelFilter);
    }

    private class ProgramClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            HorizontalListView list = (HorizontalListView) parent;
            ProgramTimelineAdapter adapter = (ProgramTimelineAdapter) list.getAdapter();
            // selectedItem is replaced on every click, even when the checks below then skip the
            // popup.
            selectedItem = (ProgramInfo2) adapter.getItem(position);
            horizontalList = list;
            selectedPosition = horizontalList.getPositionForView(view);

            boolean isBlocked = false;
            // Parental settings are only consulted for items whose isBlockedTitle flag is set.
            if (selectedItem.isBlockedTitle)
            {
                // When the title is flagged, any one of the app lock, TV rating block or movie
                // rating block is enough to block it.
                isBlocked = DirectvApplication.getInstance2().getPrefs().isParentalLocked()
                        || ParentalControls.getInstance().isTvRatingBlocked()
                        || ParentalControls.getInstance().isMovieRatingBlocked();
            }

            // Filler items have isFiller set, so gaps never open a popup. Neither do blocked items
            // or clicks while data is loading.
            if(!selectedItem.isFiller && !isBlocked && !fragment.isFetchingData())
            {
                showDetailPopup(view);
            }
        }
    }

    /**
     * Rebinds the visible rows, so their programs are placed against the current loaded window.
     */
    public void updateVisibleRows()
    {
        notifyDataSetChanged();
    }

    public void dismissPopup()
    {
        // Clearing first deselects the cell even when no popup is open; the listener's later clear
        // is then a no-op.
        clearSelection();

        if(detailPopup != null)
        {
            detailPopup.dismiss();
        }
    }

    /**
     * fillViewPool Filling ViewPool is for ProgramTimelineAdapter using viewPool
     */
    public void fillViewPool()
    {
        Activity activity = fragment.getActivity();
        // Views are built up front so rows can take cells from the pool instead of inflating them
        // while scrolling.
        for(int i = 0; i < 125; i++)
        {
            View itemView = ProgramTimelineAdapter.createDetailView(activity);
            viewPool.add(itemView);
        }
    }

    public void restoreSelection()
    {
        // Needs both a remembered selection and a clicked list; the post runs after the list's
        // pending layout so the child at selectedPosition exists to be selected.
        if(selectedView != null && horizontalList != null)
        {
            horizontalList.post(new Runnable()
            {
                @Override
                public void run()
                {
                    selectView(horizontalList.getChildAt(selectedPosition));
                }
            });
        }
    }
}
