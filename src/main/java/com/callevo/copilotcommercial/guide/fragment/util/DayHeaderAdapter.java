/*
 * Shows a fixed strip of fourteen day headers, starting at the fragment's loaded start time, with
 * the selected day drawn in its own text style. getView picks the style, and bindDayHeader writes
 * "today", "tomorrow" or a formatted date into a shared span builder. getItem turns a position
 * into the midnight of that day in the selected time zone. A data set observer registered on the
 * adapter itself re-reads the selected time zone on every notifyDataSetChanged. bindDayHeader and
 * getItem share one Calendar, so each resets it from startTime before use.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import android.app.Activity;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.guide.fragment.GuideContentFragment;
import com.callevo.copilotcommercial.guide.fragment.GuideFragmentHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DayHeaderAdapter extends BaseAdapter implements GuideFragmentHelper.Refreshable
{
    /**
     * Static so the header item width, read from resources at each construction, can be reached
     * without an instance.
     */
    public static float headerWidth;
    /**
     * Weekday abbreviation plus month/day, used for headers from position 2 on.
     */
    public static final SimpleDateFormat dayFormat;
    private final String todayLabel;
    private final String tomorrowLabel;
    /**
     * Reused for every bind and cleared first, so each header holds only its own label and span.
     */
    private SpannableStringBuilder headerText;
    private TextAppearanceSpan normalStyle;
    private TextAppearanceSpan selectedStyle;
    /**
     * Position drawn with selectedStyle; every other position uses normalStyle.
     */
    private int selectedPosition;
    /**
     * Base time for every position, taken from the fragment once, at construction.
     */
    private long startTime;
    private final Calendar calendar;
    private GuideContentFragment fragment;
    private LayoutInflater inflater;
    protected Activity activity;
    /**
     * Keeps the calendar's zone in step with the selected time zone whenever the adapter's data
     * changes.
     */
    private DataSetObserver timeZoneObserver;
    
    public DayHeaderAdapter(final GuideContentFragment fragment) {
        this.headerText = new SpannableStringBuilder();
        this.selectedPosition = 0;
        this.timeZoneObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                final TimeZone timeZone = TimeZoneDateFormat.getSelectedTimeZone();
                DayHeaderAdapter.this.calendar.setTimeZone(timeZone);
            }
        };
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.inflater = this.activity.getLayoutInflater();
        this.startTime = this.fragment.getLoadedStartTime();
        final Resources res = this.activity.getResources();
        this.todayLabel = res.getString(R.string.guide_title_today);
        this.tomorrowLabel = res.getString(R.string.guide_title_tomorrow);
        DayHeaderAdapter.headerWidth = res.getDimension(R.dimen.guideDayHeaderItemWidth);
        this.normalStyle = new TextAppearanceSpan(this.activity, R.style.guideDayTimeHeaderItemStyle_Idle);
        this.selectedStyle = new TextAppearanceSpan(this.activity, R.style.guideDayTimeHeaderItemStyle_On);
        this.calendar = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
        // Registered last, after the calendar exists, because the observer writes to it.
        this.registerDataSetObserver(this.timeZoneObserver);
    }
    
    /**
     * The span covers the whole label, and only that range is handed to the view.
     */
    private void bindDayHeader(final TextView view, final int index, final TextAppearanceSpan style) {
        this.calendar.setTimeInMillis(this.startTime);
        this.headerText.clear();
        switch (index) {
            case 0: {
                final int length = this.todayLabel.length();
                this.headerText.append((CharSequence)this.todayLabel);
                this.headerText.setSpan((Object)style, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(this.headerText.subSequence(0, length));
                break;
            }
            case 1: {
                final int length = this.tomorrowLabel.length();
                this.headerText.append((CharSequence)this.tomorrowLabel);
                this.headerText.setSpan((Object)style, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(this.headerText.subSequence(0, length));
                break;
            }
            default: {
                // Adds whole days to startTime without zeroing the clock, so position 5 shows the
                // date five days after the start; only the date part is formatted.
                this.calendar.add(Calendar.DAY_OF_YEAR, index);
                final long timeMs = this.calendar.getTimeInMillis();
                final String dateText = DayHeaderAdapter.dayFormat.format(Long.valueOf(timeMs));
                final int length2 = dateText.length();
                this.headerText.append((CharSequence)dateText);
                this.headerText.setSpan((Object)style, 0, length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(this.headerText.subSequence(0, length2));
                break;
            }
        }
    }
    
    /**
     * Redraws only when the position actually changes, so setting the current selection again
     * costs nothing.
     */
    public void setSelectedPosition(final View view, final int position) {
        if (this.selectedPosition == position) {
            return;
        }
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }
    
    /**
     * Returns a Long that is midnight of startTime's day plus position days, in the calendar's
     * zone; for example, position 2 is midnight two days after the start day.
     */
    public Object getItem(final int position) {
        this.calendar.setTimeInMillis(this.startTime);
        this.calendar.set(Calendar.HOUR_OF_DAY, 0);
        this.calendar.set(Calendar.MINUTE, 0);
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MILLISECOND, 0);
        this.calendar.add(Calendar.DAY_OF_YEAR, position);
        return this.calendar.getTimeInMillis();
    }
    
    /**
     * Recycled views are rebound in full, style included, so a row that was selected before loses
     * its highlight.
     */
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = (TextView)this.inflater.inflate(R.layout.guide_day_item, parent, false);
        }
        else {
            view = (TextView)convertView;
        }
        TextAppearanceSpan style = this.normalStyle;
        if (position == this.selectedPosition) {
            style = this.selectedStyle;
        }
        this.bindDayHeader(view, position, style);
        return (View)view;
    }
    
    public long getItemId(final int position) {
        return position;
    }
    
    public int getSelectedPosition() {
        return this.selectedPosition;
    }
    
    /**
     * Redraws the headers, which also re-applies the selected time zone through the registered
     * observer.
     */
    @Override
    public void refresh() {
        this.notifyDataSetChanged();
    }
    
    /**
     * Fixed at fourteen days, positions 0 to 13, whatever data is loaded.
     */
    public int getCount() {
        return 14;
    }
    
    static {
        dayFormat = new TimeZoneDateFormat("E MM/dd");
    }
}
